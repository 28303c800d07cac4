/*
 * Fetches text for TextViews in the background, one request at a time. TextDisplay queues a
 * (TextView, URL) entry and starts a single polling thread on first use. The poller finds the
 * first unfinished entry, stores its index in mIdx and posts DATA_EVT_GET. The handler then starts
 * a TextGetThread, which fetches into the shared mTextOutList and posts OK or FAIL. The handler
 * marks the entry finished, sets the text on success and reopens the bThreadOK gate for the next
 * entry. All state is static and shared by every caller.
 */
package com.valbeno.healthmms;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.valbeno.remotengine.ValbeNoRemoteEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads text for TextViews on background threads, one URL at a time.
 * 
 */
public class TextAsycLoader {

    private static final int DATA_EVT_GET = 1;    
    private static final int DATA_EVT_OK = 2;
    private static final int DATA_EVT_FAIL = 3;
    private static int mIdx;
    private static TextView mTextView;
    private static ThreadsBags mtBags;
    private static boolean bThreadOK = false;
    private static String mTextContent =""; 
    static List<String> mTextOutList = new ArrayList<String>(); 
    private static TextGetThread m_textGet_thread = null;    
    /**
     * A Handler built with no arguments binds to the looper of the thread that initializes this
     * class. HandleDataEvent, and so setText, runs on that thread.
     */
    private static DataGetEventHandler m_handler = new DataGetEventHandler();
    private static List<TextView> mTvList = new ArrayList<TextView>();    
    private static List<ThreadsBags> mTBList = new ArrayList<ThreadsBags>();     
    private static Thread msgThread = null; 
    private static class ThreadsBags {
    	public TextView tbTextView; 
    	public String tbUrl; 
    	public long tbThreadID;  
    	public String tbContent;  
    	public int isFinish; 
    	public void ThreadsBags() {
        }
    } /*end of ThreadsBags*/

   
    private static class DataGetEventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

        	TextAsycLoader.HandleDataEvent(msg);
        }
    }

    public static void TextDisplay(TextView tv, String strUrl) {
      	int i=0;
        int size;
        String strTmpUrl;
    	ThreadsBags tmpTBags; 
        
        /*Ignore Same URL*/
        size = mTBList.size();
        // URLs are compared case-insensitively against every entry ever queued. Entries are never
        // removed, so a URL is fetched at most once, even after it finishes.
        for ( i =0; i < size; i ++) {
        	tmpTBags = mTBList.get(i);
        	strTmpUrl = tmpTBags.tbUrl;
        	if ( strTmpUrl.equalsIgnoreCase(strUrl)) {
        		return; 
        	}
        }
         
        mtBags = new ThreadsBags();
        mtBags.tbTextView = tv;
        mtBags.tbUrl = strUrl;
        mtBags.isFinish = 0;

        mTBList.add(mtBags); 
		// msgThread stays set once started, so later calls only queue entries.
		if ( msgThread == null ) {
			bThreadOK = true;	
			msgThread = new Thread(new MyThread());
	        msgThread.start();
		}
 	
    }

    static void HandleDataEvent(Message in_msg) {
        switch (in_msg.what) {
        case DATA_EVT_GET:
        	
            String strTmp = (String) in_msg.obj;
            m_textGet_thread = new TextGetThread(strTmp);
            m_textGet_thread.start();
            break;
        case DATA_EVT_OK:
            m_textGet_thread = null;
            // mIdx still names the dispatched entry, because the poller changes it only after
            // bThreadOK is set again below.
            mTBList.get(mIdx).isFinish = 1;           
            // Only element 0 of the shared result list is shown.
            mTextContent = mTextOutList.get(0);
            mTextView = mTBList.get(mIdx).tbTextView;
            mTextView.setText(mTextContent);
            bThreadOK = true; 
            break;
        case DATA_EVT_FAIL:
            // A failed item is marked finished and bThreadOK is set again, so the poller moves on.
            m_textGet_thread = null;
            mTBList.get(mIdx).isFinish = 1;
            bThreadOK = true;
            break;
        default:
            break;
        }
    }

    private static class TextGetThread extends Thread {

        private String m_text_url = "";

        public TextGetThread(String in_url) {
            m_text_url = in_url;
        }

        public void run() {
            Message msg = null;
            // The fetch runs on this worker thread and writes into the shared mTextOutList. Only
            // the outcome is reported, through a handler message.
            ValbeNoRemoteEngine.RESULT_CODE ret = HealthMmsRemoteEngine.getHealthMmsInformation(m_text_url, mTextOutList);

            msg = m_handler.obtainMessage();

            if (ret == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
                msg.what = DATA_EVT_OK;
                msg.obj = m_text_url;
            } else {
                msg.what = DATA_EVT_FAIL;
            }
                                   
            m_handler.sendMessage(msg);

        }
    }

  public static class MyThread  implements Runnable {   
		public void run() { 
			while (!Thread.currentThread().isInterrupted()) {
				// bThreadOK acts as a one-request gate: it is cleared on dispatch and set again
				// when a fetch completes.
				if ( bThreadOK ) {
					int i, size;
			    	ThreadsBags tmpTBags;
			    	
			    	size = mTBList.size();
			    	// Scans from the start for the first entry with isFinish 0. Example: with
			    	// entries finished, unfinished, unfinished, index 1 is dispatched and the loop
			    	// stops.
			    	for ( i =0; i < size; i ++) {
			    		tmpTBags = mTBList.get(i);
			    		int textFinish = tmpTBags.isFinish;
			    		/*find could be loaded*/
			        	if ( 0 == textFinish  ) {
			                Message msg = m_handler.obtainMessage();						
							msg.what = DATA_EVT_GET;
			                msg.obj = tmpTBags.tbUrl;	
			                mIdx = i;
			                m_handler.sendMessage(msg);	
							bThreadOK = false; 
			                break; 
			        	} 
			    	}	    					
				}
				try {
	                // The loop polls every 10 ms even when idle. Restoring the interrupt flag
	                // makes the while condition end the thread.
	                Thread.sleep(10);
	            } catch (InterruptedException e) {
	                Thread.currentThread().interrupt();
	            }
			}			
		
		} /*end of run*/		
	}/*end of MyThread*/	 
	
 }
