// Stand-in for the WeChat SDK's answer base (com.tencent.mm.sdk.modelbase.BaseResp): errCode 0 is success,
// getType() 5 is a pay answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
