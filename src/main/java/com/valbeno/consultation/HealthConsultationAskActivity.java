/*
 * Lets a logged-in user type a health question and submit it to the consultation service. A tap on
 * the title bar's submit button checks the text and derives a title. It then posts SUMMIT_REQ to
 * the activity's own handler, which shows progress and starts a worker thread. The worker makes
 * the blocking SOAP call through RemoteEngine.submitUserConsulting and maps the RESULT_CODE to a
 * message back on the handler. The handler either closes the screen or shows the server's message
 * or a network notice. The worker and the handler share m_outParam and the title and content
 * strings.
 */
package com.valbeno.consultation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

/**
 * 问题咨询提交界面
 */
public class HealthConsultationAskActivity extends Activity {

    /**
     * Message codes for m_handler. SUMMIT_REQ comes from the submit click, and the other three
     * come from SummitThread, one for each outcome of the remote call.
     */
    private static final int SUMMIT_REQ = 0;
    private static final int SUMMIT_OK = 1;
    private static final int SUMMIT_FAIL = 2;
    private static final int NETWORK_ERROR = 3;

    /**
     * Built during field initialisation, so it is bound to the looper of the thread that creates
     * the activity, the main thread. That lets handleMessage touch views even though the worker
     * thread sends the messages.
     */
    private SummitHandler               m_handler = new SummitHandler();
    private SummitThread                m_thread = null;
    private ValbeNoApplication       app = null;
    /**
     * The worker writes the server's result message into m_param_1, and the SUMMIT_FAIL branch
     * reads it on the main thread.
     */
    private GeneralOutParam             m_outParam = new GeneralOutParam();
    /**
     * m_str_title and m_str_content are set on each submit click before the worker starts, and the
     * worker reads them.
     */
    private String                      m_str_title = "";
    private String                      m_str_guid =  "";
    private String                      m_str_content = "";

    HCLoadingView    loadingView;
    HCNavigationTitleView	titleView;
    EditText    health_consultation_ask_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SQAObject.debugMemoryInfo("HealthConsultationAskActivity[start]");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.health_consultation_ask);

        app = (ValbeNoApplication) this.getApplication();
        // Read once at creation. An empty value is treated as not logged in when submitting.
        m_str_guid = app.getStringValue("guid");

        setViewListener();
        // Uses the window token of the view focused by setViewListener to ask for the soft
        // keyboard, so this must run after that focus request.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(this.getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //清除回调函数中可能留下的信息
        m_handler.removeCallbacksAndMessages(null);
        // Releases this activity's resources in the shared resource manager after pending handler
        // messages are dropped.
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("HealthConsultationAskActivity[end]");
    }

    /**
     * 设置监听函数
     */
    private void setViewListener(){
        titleView = (HCNavigationTitleView) findViewById(R.id.health_consultation_navigator_bar);
        titleView.showLeftButton(true);
        titleView.showRightButton(true);
        titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        titleView.setRightButtonParams(getString(R.string.main_navigator_submit), 0, 45);
        titleView.setTitle("提问");

        titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener() {
            @Override
            public void onTitleLeftButtonClick(){
                finish();
            }

            @Override
            public void OnTitleRightButtonClick(){
                // The text is trimmed, so whitespace-only input counts as empty and only a toast
                // is shown. For example, a 25-character question is sent with its first 20
                // characters as the title, while a 12-character question is its own title.
                m_str_content = health_consultation_ask_edit.getText().toString().trim();
                if(m_str_content.length() == 0) {
                    Toast.makeText(HealthConsultationAskActivity.this, "请输入需要咨询的问题!", Toast.LENGTH_SHORT).show();
                    return;
                }
                //标题取问题内容的前20个字符
                if(m_str_content.length() <= 20)
                    m_str_title = m_str_content;
                else
                    m_str_title = m_str_content.substring(0,20);
                // With a guid, the request goes through the handler rather than starting the
                // thread here. Without one, the editor is hidden and the loading view shows a
                // not-logged-in message, and nothing is sent.
                if(!m_str_guid.equals(""))
                {
                    health_consultation_ask_edit.setVisibility(View.VISIBLE);
                    m_handler.sendEmptyMessage(SUMMIT_REQ);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    health_consultation_ask_edit.setVisibility(View.GONE);
                    loadingView.showMessageInfo("您尚未登录");
                }

                // The keyboard is hidden after either branch, but not on the empty-input path,
                // which returned earlier.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(HealthConsultationAskActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // These views are looked up after the listener is registered. That is enough because the
        // listener reads them only when a button is clicked.
        loadingView = (HCLoadingView) findViewById(R.id.health_consultation_loading_status);
        health_consultation_ask_edit = (EditText)findViewById(R.id.health_consultation_ask_edit);
        health_consultation_ask_edit.requestFocus();
        health_consultation_ask_edit.setFocusable(true);
    }

    /**
     * 消息处理程序
     */
    private class SummitHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            HandlerSummitMessage(msg);
        }
    }

    /**
     * 处理消息
     * @param msg   待处理的消息
     */
    private void HandlerSummitMessage(Message msg) {

        // Runs on the main thread. SUMMIT_REQ starts the work, and the other cases stop the
        // title-bar progress indicator before showing their result.
        switch (msg.what) {
            // Each SUMMIT_REQ starts a new SummitThread and stores it in m_thread, replacing any
            // earlier reference.
            case SUMMIT_REQ:
                titleView.showProgress(true);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showMessageInfo("正在提交健康咨询数据,请稍等...");
                m_thread = new SummitThread();
                m_thread.start();
                break;

            // On success the screen simply closes, with no message shown.
            case SUMMIT_OK:
                titleView.showProgress(false);
                loadingView.setVisibility(View.GONE);
                finish();
                break;

            // Shows whatever resultMsg the server returned. If the failure came from a null
            // response, m_param_1 still holds its previous value, initially "".
            case SUMMIT_FAIL:
                titleView.showProgress(false);
                loadingView.showMessageInfo(m_outParam.m_param_1);
                break;

            // Used when RemoteEngine caught an exception during the call or while parsing its
            // reply.
            case NETWORK_ERROR:
                titleView.showProgress(false);
                loadingView.showNetworkInfo();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps the blocking network call off the main thread and reports back only through m_handler
     * messages.
     */
    private class SummitThread extends Thread {

        @Override
        public void run() {

            // Fills m_outParam.m_param_1 before returning whenever the reply was parsed, so the
            // value is in place before the handler reads it. An unexpected result code is reported
            // as a failure.
            RemoteEngine.RESULT_CODE result = RemoteEngine.submitUserConsulting(m_str_guid,m_str_title,m_str_content,m_outParam);
            if (result == RemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
                m_handler.sendEmptyMessage(SUMMIT_OK);
            } else if (result == RemoteEngine.RESULT_CODE.RESULT_CODE_GENERIC_ERROR) {
                m_handler.sendEmptyMessage(SUMMIT_FAIL);
            } else if (result == RemoteEngine.RESULT_CODE.RESULT_CODE_NETWORK_ERROR) {
                m_handler.sendEmptyMessage(NETWORK_ERROR);
            } else {
                m_handler.sendEmptyMessage(SUMMIT_FAIL);
            }
        }
    }
}
