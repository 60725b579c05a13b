// Stand-in for the Umeng social SDK's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity):
// a plain Activity for wxapi.WXEntryActivity to extend.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
