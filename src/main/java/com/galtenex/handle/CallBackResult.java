package com.galtenex.handle;

import com.galtenex.vccard.bean.YESsafeResultBean;

/**
 * Implemented by the host to receive the result of an asynchronous SDK call.
 */
public interface CallBackResult {

	void returnYESsafeResultBean(YESsafeResultBean resultBean, int extendError, CharSequence message);
}
