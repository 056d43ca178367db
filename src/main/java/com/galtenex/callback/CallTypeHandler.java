package com.galtenex.callback;

import android.content.Context;
import android.os.Message;

import com.galtenex.vccard.bean.YESsafeResultBean;

/**
 * Runs the handler that belongs to a login method: the per-user records of GESTURE and PIN, the
 * single records of FINGER and FACE.
 */
public abstract class CallTypeHandler {

    protected Context mContext;

    public CallTypeHandler(Context context) {
        mContext = context;
    }

    public abstract YESsafeResultBean handlePrimary(Message msg) throws Exception;

    public abstract YESsafeResultBean handleSecondary(Message msg) throws Exception;

    public abstract YESsafeResultBean handleUserPrimary(Message msg) throws Exception;

    public abstract YESsafeResultBean handleUserSecondary(Message msg) throws Exception;

    /** A method with no record of its own gives code -1. */
    public YESsafeResultBean dispatch(CallType callType, Message msg) throws Exception {
        switch (callType) {
            case FINGER:
                return handlePrimary(msg);
            case FACE:
                return handleSecondary(msg);
            case GESTURE:
                return handleUserPrimary(msg);
            case PIN:
                return handleUserSecondary(msg);
            default:
                YESsafeResultBean result = new YESsafeResultBean();
                result.setCode(-1);
                return result;
        }
    }
}
