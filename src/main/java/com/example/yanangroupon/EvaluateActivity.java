/*
 * Lets a signed-in user rate and review an order's item. The goods, merchant and order ids come
 * from the launching Intent, and the user id comes from stored login preferences; both are read in
 * onCreate before the views are wired. The rating bar listener keeps garde at whole stars. The
 * submit click checks the text and rating, shows the progress dialog, then sends one GET carrying
 * all of these values. The Submit handler closes the dialog, reads the server's mark and finishes
 * the screen only when the mark equals 1.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.Toast;

import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

/**
 * 评论
 */
public class EvaluateActivity extends BaseActivity implements OnClickListener {

	private ProgressDialog dialog;
	/**
	 * Stays 0 until the rating bar reports a change, so submit refuses until the user picks at
	 * least one star.
	 */
	private float garde;// 评论等级
	private String userid;

	private String merchant_good_id; // 商品ID
	private String merchant_id;// 商家ID
	private String order_id;// 订单ID
	private RatingBar bar;
	private EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluate);
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		merchant_good_id = intent.getStringExtra("merchant_good_id");
		merchant_id = intent.getStringExtra("merchant_id");
		order_id = intent.getStringExtra("order_id");

		dialog = new ProgressDialog(this);

		userid = SharePreferences.getLoginPreferences(EvaluateActivity.this);

	}

	/**
	 * 初始化布局
	 */
	private void initView() {

		findViewById(R.id.layout_left).setOnClickListener(this);

		bar = (RatingBar) findViewById(R.id.rb_activity_evaluate);
		bar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// 半颗星向上取整为整颗星
				if (rating == 0.5f) {
					bar.setRating(1);
					garde = 1;
				} else if (rating == 1.5) {
					bar.setRating(2);
					garde = 2;
				} else if (rating == 2.5) {
					bar.setRating(3);
					garde = 3;
				} else if (rating == 3.5) {
					bar.setRating(4);
					garde = 4;
				} else if (rating == 4.5) {
					bar.setRating(5);
					garde = 5;
				} else {
					// Whole values pass through unchanged, including those set by the branches
					// above when setRating reports the new rating back to this listener, so garde
					// ends as a whole number of stars; e.g. 2.5 becomes 3 on the bar and in garde.
					bar.setRating(rating);
					garde = rating;
				}
			}
		});

		et = (EditText) findViewById(R.id.et_activity_evaluate);

		findViewById(R.id.btn_activity_evaluate_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;

		case R.id.btn_activity_evaluate_submit://提交评论
			String info = et.getText().toString().trim();

			if (info.equals("") || info == null) {
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
				return;
			}
			// The negated comparison rejects 0, the value before any star is chosen.
			if (!(garde > 0)) {
				Toast.makeText(this, "给个等级呗", Toast.LENGTH_LONG).show();
				return;
			}
			// Both callbacks of Submit dismiss this dialog, whatever the outcome.
			dialog.show();

			// Cuts the float's text at the decimal point: garde 4.0 prints as "4.0" and sends "4".
			String ss = ((garde + "").substring(0, (garde + "").indexOf(".")));

			String encodedInfo;
			try {
				// Percent-encodes the free text so spaces, & and non-ASCII characters cannot split
				// the query; UTF-8 is always supported, so the raw-text fallback is not expected
				// to run.
				encodedInfo = URLEncoder.encode(info, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodedInfo = info;
			}

			String url = BuildConfig.SERVER
					+ "appEvaluate_saveEvaluate.action?merchant_good_id="
					+ merchant_good_id + "&merchant_id=" + merchant_id
					+ "&vip_id=" + userid + "&garde=" + ss + "&order_id="
					+ order_id + "&info=" + encodedInfo;

			AsyncHttpClient client = new AsyncHttpClient();
			client.setURLEncodingEnabled(false);// info已编码，不再解码重编
			client.get(url, Submit);

			break;
		}
	}

	/**
	 * Reads the response body as JSON whose mark means success when 1; the activity stays open
	 * after a failure so the user can submit again.
	 */
	AsyncHttpResponseHandler Submit = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String string = new String(arg2);
			int mark = JsonParse.MarkParse(string);
			if (mark == 1) {
				Toast.makeText(EvaluateActivity.this, "评价成功", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(EvaluateActivity.this, "评价失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(EvaluateActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
