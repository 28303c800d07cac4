/*
 * Walks the user through a yes/no question tree for one symptom, fetching each node from
 * SQARemoteEngine and showing its question until a node without children ends the walk. onCreate
 * reads the symptom from the launching intent's JSON extra and requests its first node. Each
 * answer button requests the node named by the current node's trueId or falseId, and records which
 * request was made so the reload button can repeat it after a network failure. A leaf node is
 * handed to SQANavigationResultActivity, whose result either restarts the questions or closes this
 * screen.
 */
package com.valbeno.smartqa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;

import org.json.JSONObject;

public class SQASymptomAskActivity extends Activity implements
		SQARemoteEngineListener, HCLoadingView.HCLoadingViewListener,
		HCNavigationTitleView.HCNavigationTitleViewListener {
	/**
	 * Records which request was sent last, so refresh() can repeat that same request.
	 */
	private enum ACT_TYPE {
		ACT_TYPE_START, ACT_TYPE_YES, ACT_TYPE_NO
	}

	private SQASymptom symptom = null;
	private HCNavigationTitleView title_bar = null;
	private SQARemoteEngine remoteEngine = null;
	/**
	 * Current node of the question tree; the answer buttons read its trueId and falseId.
	 */
	private SQAGuid symptom_guid = null;
	private TextView ask_text_view = null;
	private Button yes_button = null, no_button = null;
	private HCLoadingView loading_v = null;
	private View question_container = null;
	private RelativeLayout root_container = null;
	private RelativeLayout button_container = null;
	private RelativeLayout text_container = null;
	private RelativeLayout number_container = null;
	private TextView number_text_view = null;
	private ACT_TYPE action_type = ACT_TYPE.ACT_TYPE_START;
	/**
	 * Question counter shown to the user; it goes up only when a question node arrives, so a
	 * reload after a failure does not count the same question twice.
	 */
	private int number_index = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SQAObject.debugMemoryInfo("SQASymptomAskActivity[begin]");
		setContentView(R.layout.sqa_symptom_qa_navi_activity);

		title_bar = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
		title_bar.registerNavigationTitleListener(this);
		title_bar.showLeftButton(true);
		title_bar.setLeftButtonParams("终止",
				R.drawable.shape_corner_solid_65bb28, 100);

		ask_text_view = (TextView) findViewById(R.id.sqa_symptom_intro_text);
		yes_button = (Button) findViewById(R.id.sqa_left_button);
		no_button = (Button) findViewById(R.id.sqa_right_button);
		question_container = findViewById(R.id.sqa_question_container);
		root_container = (RelativeLayout) findViewById(R.id.sqa_root_container);

		loading_v = (HCLoadingView) findViewById(R.id.sqa_loading_status);
		loading_v.registerReloadListener(this);

		button_container = (RelativeLayout) findViewById(R.id.sqa_button_container);
		text_container = (RelativeLayout) findViewById(R.id.sqa_text_container);
		number_container = (RelativeLayout) findViewById(R.id.sqa_text_number);
		number_text_view = (TextView) findViewById(R.id.sqa_number_text);

		// The listener acts only on its first layout pass, once the root's real size is known, and
		// then sets the background and places the text and number boxes.
		root_container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;

					@Override
					public void onGlobalLayout() {
						if (isFirst) {

							int nScreenWidth = root_container.getWidth();
							int nScreenHeight = root_container.getHeight();
							int left_boundary = 0;
							int top_boundary = 0;
							int width_boundary = 0;

							// positions are scaled from a 480x762 background design
							double kwidth = nScreenWidth / 480f;
							double kheight = nScreenHeight / 762f;

							// For example, a 960x1524 root gives kwidth 2 and kheight 2, so the
							// text box is 686 wide and starts 138 from the left.
							left_boundary = (int) (kwidth * 69);
							top_boundary = (int) (kheight * 174);
							width_boundary = (int) (kwidth * 343);

							// If the bitmap cannot be loaded, the exception is swallowed and the
							// root keeps its existing background.
							Bitmap lBackground = null;
							try {
								lBackground = SQAObject.readBitMap(
										SQASymptomAskActivity.this,
										R.drawable.sqa_ask_bg_new);
								root_container
										.setBackgroundDrawable(new BitmapDrawable(
												lBackground));
							} catch (Exception e) {
							}

							android.widget.FrameLayout.LayoutParams tparams = (android.widget.FrameLayout.LayoutParams) text_container
									.getLayoutParams();

							tparams.width = width_boundary;
							tparams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
							tparams.leftMargin = left_boundary;
							// The title bar's height is taken off the scaled top offset before it
							// is used as the margin.
							tparams.topMargin = top_boundary
									- title_bar.getHeight();
							text_container.setLayoutParams(tparams);
							text_container.requestLayout();

							// The question number box gets the same treatment: it is scaled from
							// the design at 200,535 with a size of 77x42.
							int number_top_boundary = (int) (kheight * 535)-title_bar.getHeight();
							int number_left_boundary = (int) (kwidth * 200);
							android.widget.FrameLayout.LayoutParams nparams = (android.widget.FrameLayout.LayoutParams) number_container
									.getLayoutParams();

							nparams.width = (int) (kwidth * 77);
							nparams.height = (int) (kheight * 42);
							nparams.leftMargin = number_left_boundary;
							nparams.topMargin = number_top_boundary;
							number_container.setLayoutParams(nparams);
							number_container.requestLayout();

							isFirst = false;
						}
					}
				});

		// On the first layout pass each button gets half the container's width and a height of
		// 0.4356 times that width; a 400-wide container gives buttons 200 wide and 87 tall.
		button_container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;

					@Override
					public void onGlobalLayout() {
						if (isFirst) {
							int width = button_container.getWidth();
							RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) yes_button
									.getLayoutParams();
							lparams.width = width / 2;
							lparams.height = (int) (lparams.width * 0.4356);
							yes_button.setLayoutParams(lparams);

							RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) no_button
									.getLayoutParams();
							rparams.width = width / 2;
							rparams.height = (int) (rparams.width * 0.4356);
							no_button.setLayoutParams(rparams);

							isFirst = false;
						}
					}
				});

		// symptom_guid is read at click time, so the buttons always answer the node shown last.
		yes_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doYesAnswer(symptom_guid);
			}
		});

		no_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNoAnswer(symptom_guid);
			}
		});

		Bundle bundle = null;
		if (getIntent() != null) {
			bundle = getIntent().getExtras();
		}

		if (bundle != null) {
			// The "symptom" extra holds the symptom as JSON text; a parse failure is swallowed and
			// leaves symptom unset.
			String bun_str = bundle.getString("symptom");
			JSONObject obj;
			try {
				obj = new JSONObject(bun_str);
				symptom = (SQASymptom) SQASymptom.fromJSONObject(obj);
			} catch (Exception e) {
			}
		}

		// The question area stays hidden and the loading view shows until the first node arrives.
		action_type = ACT_TYPE.ACT_TYPE_START;
		loading_v.show();
		loading_v.showLoadingStatus();
		question_container.setVisibility(View.INVISIBLE);
		title_bar.showProgress(true);

		title_bar.setTitle(symptom.name);

		SQARequestGetSymptomDetailParam param = new SQARequestGetSymptomDetailParam();
		param.guideId = symptom.guideId;
		remoteEngine = new SQARemoteEngine();
		remoteEngine.listener = this;
		// The result arrives through onGetGuideOK or onGetGuideFalied on this listener.
		remoteEngine.getGuide(param);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
		SQAObject.debugMemoryInfo("SQASymptomAskActivity[end]");
	}

	@Override
	public void OnGetDoctorListOK(SQAResponseGetDoctorResult docResult) {

	}

	@Override
	public void OnGetDoctorListFalied(SQAError error) {

	}

	@Override
	public void onGetGuideOK(SQAResponseGetSymptomDetailResult detailResult) {

		// A missing result is handled exactly like a network failure, so the reload option
		// appears.
		if (detailResult == null) {
			onGetGuideFalied(null);
			return;
		}

		symptom_guid = detailResult.symptomGuid;

		question_container.setVisibility(View.VISIBLE);
		title_bar.showProgress(false);
		loading_v.hide();

		if (symptom_guid != null) {
			// A node with children is a question to show; a node without children ends the walk.
			if (symptom_guid.hasChild) {
				ask_text_view.setText(symptom_guid.content);
				number_index += 1;
				String numstr = "第" + number_index + "题";
				number_text_view.setText(numstr);
			} else {
				// 诊断结果
				Intent intent = new Intent(SQASymptomAskActivity.this,
						SQANavigationResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("guid", symptom_guid.JSONRepresentation());
				intent.putExtras(bundle);

				// Request code 1 is matched in onActivityResult to tell this result screen apart.
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	public void onGetGuideFalied(SQAError error) {
		// The question is hidden and the loading view switches to its network message, whose
		// reload button calls onReload.
		question_container.setVisibility(View.INVISIBLE);
		loading_v.show();
		loading_v.showNetworkInfo();
		title_bar.showProgress(false);
	}

	@Override
	public void onGetSymptomListOK(SQAResponseGetSymptomListResult listResult) {

	}

	@Override
	public void onGetSymptomListFalied(SQAError error) {

	}

	@Override
	public void OnTitleRightButtonClick() {

	}

	@Override
	public void onTitleLeftButtonClick() {

		finish();
	}

	@Override
	public void onReload() {
		refresh();
	}

	/**
	 * Asks for the node followed after a "yes", given by trueId, and marks YES so a reload repeats
	 * the same request.
	 */
	private void doYesAnswer(SQAGuid guid) {
		SQARequestGetSymptomDetailParam param = new SQARequestGetSymptomDetailParam();
		param.guideId = guid.trueId;
		remoteEngine = new SQARemoteEngine();
		remoteEngine.listener = this;

		title_bar.showProgress(true);
		question_container.setVisibility(View.INVISIBLE);
		loading_v.show();
		loading_v.showLoadingStatus();
		action_type = ACT_TYPE.ACT_TYPE_YES;

		remoteEngine.getGuide(param);
	}

	/**
	 * Same as doYesAnswer but follows falseId and marks NO.
	 */
	private void doNoAnswer(SQAGuid guid) {
		SQARequestGetSymptomDetailParam param = new SQARequestGetSymptomDetailParam();
		param.guideId = guid.falseId;
		remoteEngine = new SQARemoteEngine();
		remoteEngine.listener = this;

		title_bar.showProgress(true);
		question_container.setVisibility(View.INVISIBLE);
		loading_v.show();
		loading_v.showLoadingStatus();
		action_type = ACT_TYPE.ACT_TYPE_NO;

		remoteEngine.getGuide(param);
	}

	/**
	 * Sends the last request again: the first node for START, or the same yes/no answer for the
	 * node still held in symptom_guid.
	 */
	private void refresh() {
		switch (action_type) {
		case ACT_TYPE_START: {
			title_bar.showProgress(true);
			question_container.setVisibility(View.INVISIBLE);
			loading_v.show();
			loading_v.showLoadingStatus();

			SQARequestGetSymptomDetailParam param = new SQARequestGetSymptomDetailParam();
			param.guideId = symptom.guideId;
			remoteEngine = new SQARemoteEngine();
			remoteEngine.listener = this;

			remoteEngine.getGuide(param);
		}

			break;
		case ACT_TYPE_YES:
			doYesAnswer(symptom_guid);
			break;
		case ACT_TYPE_NO:
			doNoAnswer(symptom_guid);
			break;
		default:
			break;
		}
	}

	/**
	 * Goes back to the symptom's first node and resets the question counter to zero.
	 */
	private void reDoTest() {
		action_type = ACT_TYPE.ACT_TYPE_START;
		number_index = 0;
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 from the result screen restarts the questions; any other result,
		// including a cancel, closes this activity as well.
		if ((requestCode == 1) && (resultCode == 2)) {
			reDoTest();
		} else {
			finish();
		}
	}
}
