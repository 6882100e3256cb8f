/*
 * Shows the user agreement on a titled screen whose back action is handled by
 * UserAgreementCloseListener, with a WebView that loads a fixed agreement page when the activity
 * is created.
 */
package com.briredex.lanhou.activity.launcher;

import android.os.Bundle;
import android.webkit.WebView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.library.widget.TitleBar;

public class UserAgreementActivity extends BaseActivity {

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.user_agreement2);
		titleBar.setLeftClickListener(new UserAgreementCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		initTitleBar();

		WebView webView = (WebView) findViewById(R.id.activity_user_agreement_webView);
		// The address is fixed in code, so pointing at another agreement page means changing this
		// string.
		webView.loadUrl("http://www.sportsapp.example/mobile/agreement.html");
	}
}
