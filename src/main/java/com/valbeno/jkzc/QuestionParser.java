/*
 * Parses the question XML into a list of Questions, each holding its QuestionItems. Callers get
 * the single shared instance from getInstance. initConfigStream parses a stream and stores the
 * result in the public questionlist field, which callers read afterwards, so each successful call
 * replaces the earlier list. When parsing throws, the exception is caught and the field keeps its
 * previous value.
 */
package com.valbeno.jkzc;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class QuestionParser
{
	private static QuestionParser instance = null;
	
	public  List<Questions> questionlist;
	private QuestionParser(){
	}
	
	public static QuestionParser getInstance() {
		if (instance == null) {
			instance = new QuestionParser();
		}
		return instance;
	}
	
	public  QuestionParser parser;

    public void initConfigStream(InputStream QuestionStream) {

		try {
			parser = QuestionParser.getInstance();
			questionlist = parser.parse(QuestionStream);
		} 
		
		catch (Exception e) {}
	}

	/**
	 * Walks pull-parser events. A list element starts a Questions with a new item list, and id and
	 * name fill it. Each item element builds a QuestionItems from itemid, itemnixiang and
	 * itemname, and closing tags attach the pieces. Values are read by stepping one event past the
	 * start tag, so each must be the element's direct text; id and name must sit inside a list,
	 * and the item fields inside an item, or their holder is null.
	 */
	public  List<Questions> parse(InputStream is)throws Exception {
		
		List<Questions> questionlist = null;
		List<QuestionItems> itemlist = null;
		List<Questions> item_entity = null; 	
		Questions questionEntity = null;
		QuestionItems question_item = null;
		XmlPullParser pullparser = Xml.newPullParser();
		
		pullparser.setInput(is, "UTF-8");//为Pull解释器设置要解析的XML数据
		int event = pullparser.getEventType();
		
		while(event != XmlPullParser.END_DOCUMENT)
		{

			switch(event){
			case XmlPullParser.START_DOCUMENT:
				questionlist = new ArrayList<Questions>();
				break;
			case XmlPullParser.START_TAG:
				if(pullparser.getName().equals("list")){
					questionEntity = new Questions();
					itemlist = new ArrayList<QuestionItems>();
					item_entity = new ArrayList<Questions>();
				}
				else if (pullparser.getName().equals("id")){
					pullparser.next();
					// Integer.parseInt throws on non-numeric text, and the exception propagates
					// out of parse.
					questionEntity.setId(Integer.parseInt(pullparser.getText()));
				}
				else if (pullparser.getName().equals("name")){
					pullparser.next();
					questionEntity.setName(pullparser.getText());
				}
				else if (pullparser.getName().equals("item")){
					question_item = new QuestionItems();
				}
				else if (pullparser.getName().equals("itemid")) {
                    pullparser.next();
                    question_item.setItemId(Integer.parseInt(pullparser.getText()));
				}
             else if (pullparser.getName().equals("itemnixiang")) {
                 pullparser.next();
                 question_item.setItemnixiang(Integer.parseInt(pullparser.getText()));
				}
             else if (pullparser.getName().equals("itemname")) {
                 pullparser.next();
                 question_item.setItemName(pullparser.getText());
             }
             break;
			case XmlPullParser.END_TAG:
				if(pullparser.getName().equals("item")){
					itemlist.add(question_item);
				}
				else if(pullparser.getName().equals("list")){
					// Closing a list stores its collected items and appends the finished Questions
					// to the result in document order, then clears the holders.
					questionEntity.setItem(itemlist);                                                                       
					item_entity.add(questionEntity);
					questionlist.addAll(item_entity);
					question_item = null;
					questionEntity = null;
					item_entity = null;
				}                
				break;

			}
			
			 event = pullparser.next();
		}
		return questionlist;
	}
}
