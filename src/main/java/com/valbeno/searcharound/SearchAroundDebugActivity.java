/*
 * Lets a user report an error about one hospital and sends the report to a remote service. The
 * hospital's id, name and degree come from the launching intent. Three layouts swap in place: the
 * error list, a form for a new address or phone, and a free-text advice form. goBackFlg records
 * whether the list is showing, so back and the title's left button return to the list before they
 * close the screen. Each path ends in SendErrors, which replaces any pending request; the OK
 * callback handles only the current request's reply, shows a toast and restores the list.
 */
package com.valbeno.searcharound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

/**
 * Listens to the navigation bar's buttons and receives the remote engine's callbacks, which it
 * routes to the same layout and flag handling as the buttons.
 */
public class SearchAroundDebugActivity extends Activity implements
        HCNavigationTitleView.HCNavigationTitleViewListener,HCRemoteEngine.HCRemoteEngineListener{

    private HCNavigationTitleView navigation_bar = null;

    /**
     * Read from the extras "hosid", "hosname" and "hosdegree"; without extras they keep their
     * defaults (0 and null), and id and name are still sent as ID and Name.
     */
    private int      hospitalid;
    private String   hospitalname;
    private String   hospitaldegree;
    /**
     * Copied into the request in SendErrors, where a null or empty address or phone is left out of
     * the parameters.
     */
    private String newadd;
    private String newtel;
    private String remark;

    private Button mbtnunexist;
    private Button mbtnduplicate;
    private Button mbtnpositionerror;
    private Button mbtnresetinfo;
    private Button mbtnelse;

    private Button mbtninput;
    private Button mbtnsubmit;
    private Button mbtncancel;

    private TextView txthosname;
    private TextView txthosdegree;
    private EditText editaddress;
    private EditText edittel;

    private EditText editadvice;

    /**
     * Caption of the last error button pressed; it builds the dialog text and becomes the remark
     * for the three confirm-only types.
     */
    private String dialogmessage;

    private LinearLayout errorlistlay;
    private LinearLayout resetinfolay;
    private LinearLayout advicelay;

    /**
     * The request now in flight; it is kept so SendErrors can cancel it and so the OK callback can
     * ignore replies from replaced engines.
     */
    private HCRemoteEngine senderror_remoteEngine = null;

    private String url="http://records.example/lbs/app.ashx";

    /**
     * True while the error list is visible. Each place that shows a form sets it false, and each
     * place that restores the list sets it true again.
     */
    private boolean goBackFlg=true;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //加载XML布局
        setContentView(R.layout.searcharound_debug);

        //初始化绑定控件
        navigation_bar = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);

        navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_bar.setRightButtonParams(null, R.drawable.sqa_text_mode_new_1, 45);

        navigation_bar.registerNavigationTitleListener(this);

        navigation_bar.showLeftButton(true);
        // The right button is configured but hidden, and its click handler is empty.
        navigation_bar.showRightButton(false);

        navigation_bar.setTitle("报错");

        // Without extras the fields keep their defaults, and the name and degree labels are set
        // from those values.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            hospitalid = bundle.getInt("hosid");
            hospitalname = bundle.getString("hosname");
            hospitaldegree = bundle.getString("hosdegree");
        }

        //绑定按钮控件
        mbtnunexist = (Button)findViewById(R.id.btnunexist);
        mbtnduplicate = (Button)findViewById(R.id.btnduplicate);
        mbtnpositionerror = (Button)findViewById(R.id.btnpositionerror);
        mbtnresetinfo = (Button)findViewById(R.id.btnresetinfo);
        mbtnelse = (Button)findViewById(R.id.btnelse);

        //绑定按钮监听事件
        mbtnunexist.setOnClickListener(btndebugonclickistener);
        mbtnduplicate.setOnClickListener(btndebugonclickistener);
        mbtnpositionerror.setOnClickListener(btndebugonclickistener);
        mbtnresetinfo.setOnClickListener(btndebugonclickistener);
        mbtnelse.setOnClickListener(btndebugonclickistener);

        //find page layout
        errorlistlay = (LinearLayout)findViewById(R.id.errorlistlay);
        resetinfolay = (LinearLayout)findViewById(R.id.resetinfolay);
        advicelay = (LinearLayout)findViewById(R.id.advicelay);

        //绑定信息填写控件
        txthosname = (TextView)findViewById(R.id.hosname);
        txthosname.setText(hospitalname);
        txthosdegree = (TextView)findViewById(R.id.hosdegree);
        txthosdegree.setText(hospitaldegree);
        editaddress = (EditText)findViewById(R.id.hosadd);
        edittel = (EditText)findViewById(R.id.hostel);
        editadvice = (EditText)findViewById(R.id.editadvice);

        //绑定提交按钮
        mbtninput = (Button)findViewById(R.id.btninput);
        mbtninput.setOnClickListener(btndebugonclickistener);
        mbtnsubmit = (Button)findViewById(R.id.btnsubmit);
        mbtnsubmit.setOnClickListener(btndebugonclickistener);
        mbtncancel = (Button)findViewById(R.id.btncancel);
        mbtncancel.setOnClickListener(btndebugonclickistener);
    }

    /**
     * One listener serves every button, dispatching on view id. "Not exist", "duplicate" and
     * "position error" only ask for confirmation. "Reset info" and "else" open their forms. Submit
     * and input check their fields and then send. Cancel returns to the list without sending.
     */
    View.OnClickListener btndebugonclickistener  = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnunexist:
                    dialogmessage = mbtnunexist.getText().toString();
                    showDialog();
                    break;
                case R.id.btnduplicate:
                    dialogmessage = mbtnduplicate.getText().toString();
                    showDialog();
                    break;
                case R.id.btnpositionerror:
                    dialogmessage = mbtnpositionerror.getText().toString();
                    showDialog();
                    break;
                case R.id.btnresetinfo:
                    // Clearing the flag makes back or the left button close this form first,
                    // rather than the whole activity.
                    goBackFlg = false;

                    dialogmessage = mbtnresetinfo.getText().toString();

                    errorlistlay.setVisibility(View.GONE);
                    resetinfolay.setVisibility(View.VISIBLE);
                    advicelay.setVisibility(View.GONE);

                    // Reads the fields at the moment the form opens; submit reads them again
                    // before sending.
                    newadd = editaddress.getText().toString();
                    newtel = edittel.getText().toString();

                    break;
                case R.id.btnelse:
                    goBackFlg = false;

                    dialogmessage = mbtnelse.getText().toString();

                    errorlistlay.setVisibility(View.GONE);
                    resetinfolay.setVisibility(View.GONE);
                    advicelay.setVisibility(View.VISIBLE);

                    remark = editadvice.getText().toString();
                    break;
                case R.id.btnsubmit:
                    // At least one field is required. For example, an empty address with the phone
                    // "12345" passes, and SendErrors then adds only Tel.
                    if(editaddress.getText().toString().equalsIgnoreCase("") && edittel.getText().toString().equalsIgnoreCase("")){
                        Toast toast = Toast.makeText(getApplicationContext(), "请填写至少一个报错信息", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }else{
                        // take the values the user typed after opening the form
                        newadd = editaddress.getText().toString();
                        newtel = edittel.getText().toString();
                        SendErrors();
                    }
                    break;
                case R.id.btninput:
                    // Any non-empty advice becomes the remark and is sent. An empty box shows a
                    // toast, and the form stays open.
                    if(!editadvice.getText().toString().equalsIgnoreCase("")){
                        remark = editadvice.getText().toString();
                        SendErrors();
                    }else{
                        Toast toast = Toast.makeText(getApplicationContext(), "请填写其他备注信息", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }
                    break;
                case R.id.btncancel:

                    // Restores the list and the flag, so the next back press closes the activity.
                    goBackFlg = true;

                    errorlistlay.setVisibility(View.VISIBLE);
                    resetinfolay.setVisibility(View.GONE);
                    advicelay.setVisibility(View.GONE);

                    break;
            }
        }
    };

    /**
     * 创建提示Dialog
     */
    public void showDialog(){
        // Only the positive button sends the report, with the chosen type's caption as the
        // remark. The negative button just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage("确定" + dialogmessage + "?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The button caption is the whole report text. For example,
                                // confirming the duplicate type sends Remark equal to that
                                // button's caption.
                                remark = dialogmessage;
                                SendErrors();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                .show();
    }

    /**
     * Builds the "ZBC_SetHosp" request from the hospital fields, the form values and the account,
     * then starts it on the configured URL. Any earlier engine is cancelled and dropped first, so
     * at most one report is pending, and only its reply passes the identity check in
     * onHCHCRemoteEngineOK.
     */
    private void SendErrors(){

        if(senderror_remoteEngine != null){
            senderror_remoteEngine.cancel();
            senderror_remoteEngine = null;
        }
        // The "account" value stored by the application; it is sent as Author only when it is
        // non-empty.
        String imei = ((ValbeNoApplication) getApplication()).getStringValue("account");
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("ID", hospitalid);
        param.addKeyValue("Name", hospitalname);
        if(newadd != null && !newadd.equalsIgnoreCase("")){
            param.addKeyValue("Address", newadd);
        }
        if(newtel != null && !newtel.equalsIgnoreCase("")){
            param.addKeyValue("Tel", newtel);
        }
        // Remark is always sent. The plain error types set it to their caption.
        param.addKeyValue("Remark", remark);
        if(imei.length() > 0){
            param.addKeyValue("Author", imei);
        }
        // The parser turns the reply into the HCResponseInfo that is passed to
        // onHCHCRemoteEngineOK.
        HCResponseParser parser = new HCResponseParser();
        senderror_remoteEngine = new HCRemoteEngine(getApplicationContext(),"ZBC_SetHosp", param, this,parser);
        senderror_remoteEngine.setInterfaceURL(url);
        senderror_remoteEngine.excuteSA();
    }

    @Override
    public void OnTitleRightButtonClick() {}

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo responseInfo) {
        // A reply from a replaced engine, or one whose code is not "0", is dropped without any
        // toast or layout change.
        if(engine == senderror_remoteEngine && responseInfo.code.equalsIgnoreCase("0")){

            // The reply's "Result" entry is read as a Boolean: true shows the submitted toast and
            // false shows the retry-later toast.
            if((Boolean)responseInfo.optKeyValues.get("Result")){
                Toast toast = Toast.makeText(getApplicationContext(), "已提交至后台，将尽快处理", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
                // After a reply from a form, both outcomes put the list back and reset the flag,
                // so the user can pick another error type.
                if(!goBackFlg){

                    goBackFlg = true;

                    errorlistlay.setVisibility(View.VISIBLE);
                    resetinfolay.setVisibility(View.GONE);
                    advicelay.setVisibility(View.GONE);
                }
            }else{
                Toast toast = Toast.makeText(getApplicationContext(), "提交失败，请稍后再试", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
                // On failure the form is closed as well, so the typed values stay in the fields
                // but are hidden.
                if(!goBackFlg) {

                    goBackFlg = true;

                    errorlistlay.setVisibility(View.VISIBLE);
                    resetinfolay.setVisibility(View.GONE);
                    advicelay.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo hcVHAInfo) {

    }

    @Override
    public void onBackPressed(){
        // Back finishes the activity only from the list. From a form it just restores the list, so
        // a second press is needed to leave.
        if(goBackFlg){
            this.finish();
        }else{
            goBackFlg = true;

            errorlistlay.setVisibility(View.VISIBLE);
            resetinfolay.setVisibility(View.GONE);
            advicelay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleLeftButtonClick() {
        // The left title button follows the same two-step rule as the system back key.
        if(goBackFlg){
            this.finish();
        }else{
            goBackFlg = true;

            errorlistlay.setVisibility(View.VISIBLE);
            resetinfolay.setVisibility(View.GONE);
            advicelay.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {}

    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {}

}
