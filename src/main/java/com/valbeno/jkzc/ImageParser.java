/*
 * Keeps one shared parser that reads an XML list of image elements into Images objects and writes
 * such lists back out. The init methods parse a stream into imagelist or testedimagelist, and two
 * of them also store the app used later. writeConfig and writeTestedConfig serialize a list and
 * save it in the app's string settings under separate keys. serialize emits the same element names
 * that parse reads, so saved text can be parsed back.
 */
package com.valbeno.jkzc;

import android.util.Log;
import android.util.Xml;

import com.valbeno.ValbeNoApplication;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ImageParser{

	public List<Images> imagelist;
	public List<Images> testedimagelist;
	public ImageParser parser=null;
	private ValbeNoApplication app=null;
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static ImageParser instance;
	
	private ImageParser(){
		
	}
	
	public static ImageParser getInstance(){
		if(instance == null){
			instance = new ImageParser();
		}
		
		return instance;
	}
	
	
	/*
	 * @param inputStream 
	 * 根据XML文件写入映射关系
	 */
	public void initConfigStream(InputStream inputStream){
		// Any parse error is swallowed, so imagelist keeps whatever it held before.
		try {
			parser=getInstance();
			imagelist= parser.parse(inputStream);
		} catch (Exception e) {
		}
	}
	
	/*
	 * @param inputStream 
	 * 根据XML文件写入映射关系
	 */
	public void initallConfigStream(InputStream inputStream,ValbeNoApplication app){
		try {
			parser=getInstance();
			// The app must be set here or in initTestedConfigStream before either write method
			// runs, since both call into it.
			this.app=app;
			imagelist= parser.parse(inputStream);
		} catch (Exception e) {
		}
	}
	
	/*
	 * @param inputStream 
	 * 根据XML文件写入映射关系
	 */
	public void initTestedConfigStream(InputStream inputStream,ValbeNoApplication app){
		try {
			parser=getInstance();
			this.app=app;
			testedimagelist= parser.parse(inputStream);
		} catch (Exception e) {
		}
	}
	
	/*
	 * 反序列化，对于InputStream
	 */
	public List<Images> parse(InputStream is) throws Exception {
        List<Images> images = null;
        Images image = null;
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式

        // A fresh parser begins at START_DOCUMENT, so the first pass through the loop creates the
        // list; a document with no image elements yields an empty list.
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
             switch (eventType) { 
                 
                  case XmlPullParser.START_DOCUMENT:
                       images = new ArrayList<Images>();
                    break;
                  case XmlPullParser.START_TAG:
                       if (parser.getName().equals("image")){
                            image = new Images();
                       } else if (parser.getName().equals("id")) {
                            // Each field tag steps to its text event and reads it, and the next
                            // call at the end of the loop moves past that text. For example,
                            // <image><id>3</id><name>a</name></image> gives an Images with id 3
                            // and name a. An empty element yields no text, so the numeric parses
                            // throw and the whole parse fails.
                            eventType = parser.next();
                            image.setId(Integer.parseInt(parser.getText()));
                       } else if (parser.getName().equals("testCount")) {
                            eventType = parser.next();
                            image.setTestCount(Integer.parseInt(parser.getText()));
                       } else if (parser.getName().equals("testScore")) {
                            eventType = parser.next();
                            image.setTestScore(Double.parseDouble(parser.getText()));
                       } else if (parser.getName().equals("name")){
                            eventType = parser.next();
                            image.setName(parser.getText());
                       } else if (parser.getName().equals("description")){
                    	    eventType = parser.next();
                            image.setDescription(parser.getText());
                    	   
                       } else if (parser.getName().equals("status")){
                    	    eventType = parser.next();
                    	   image.setStatus(Integer.parseInt(parser.getText()));
                    		   
                       }else if (parser.getName().equals("path")){
                    	    eventType = parser.next();
                    	   image.setPath(parser.getText());
                    		   
                       }else if (parser.getName().equals("packageName")){
                    	    eventType = parser.next();
                    	   // The packageName element carries the test result, matching what
                    	   // serialize writes under that tag.
                    	   image.setTestResult(parser.getText());
                    		   
                       }
                       break;
                  case XmlPullParser.END_TAG:
                       if (parser.getName().equals("image")){
                            // An image joins the list only when its closing tag is reached.
                            images.add(image);
                            image = null;
                       }
                       break;
                 }
                 eventType = parser.next();
        }
        return images;
 }
	
	/*
	 * 序列化
	 */
	public String serialize(List<Images> imagelist) throws Exception {
		XmlSerializer serializer = Xml.newSerializer();//由android.util.Xml创建一个XmlSerializer实例
		StringWriter writer =new StringWriter();
		serializer.setOutput(writer);      
		// Declares UTF-8, the encoding parse sets on its input.
		serializer.startDocument("UTF-8", true);
		
		serializer.startTag("", "images");    
		for (Images image : imagelist) {
			serializer.startTag("", "image");
			
			serializer.startTag("", "id");
			serializer.text(String.valueOf(image.getId())); 
			serializer.endTag("", "id");
			
			serializer.startTag("", "testCount");
			serializer.text(String.valueOf(image.getTestCount())); 
			serializer.endTag("", "testCount");
			
			serializer.startTag("", "testScore");
			serializer.text(String.valueOf(image.getTestScore())); 
			serializer.endTag("", "testScore");
			
			serializer.startTag("", "name");
			serializer.text(image.getName());
			serializer.endTag("", "name");
			
			serializer.startTag("", "description");
			// Numbers are written as their decimal text so parse can read them back with parseInt
			// and parseDouble.
			serializer.text(String.valueOf(image.getDescription()));
			serializer.endTag("", "description");
			
			serializer.startTag("", "status");
			serializer.text(String.valueOf(image.getStatus()));
			serializer.endTag("", "status");
			
			serializer.startTag("", "path");
			serializer.text(String.valueOf(image.getPath()));
			serializer.endTag("", "path");
			
			serializer.startTag("", "packageName");
			serializer.text(String.valueOf(image.getTestResult()));
			serializer.endTag("", "packageName");

			serializer.endTag("", "image");
		}
		serializer.endTag("", "images");
		serializer.endDocument();
		
		return writer.toString();
    }
	
	/*
     * 将List<Images>序列化后保存到应用配置中
     * */
	 public void writeConfig(List<Images> list){
	       try {
	    	   String result=serialize(list);
	    	   // The full list is saved under this key and the tested list under another, so
	    	   // neither overwrites the other.
	    	   app.setStringValue("image_config_xml",result);
	       } catch (Exception e) {
	        // On any failure, including an app that was never set, nothing is saved and only a log
	        // line is written.
	        Log.e("writeDeskTopConfig","writeError");
	       }
	 }
	 
	 public void writeTestedConfig(List<Images> list){
	       try {
	    	   String result=serialize(list);
	    	   app.setStringValue("tested_image_config",result);
	       } catch (Exception e) {
	        Log.e("writeDeskTopConfig","writeError");
	       }
	 }
}
