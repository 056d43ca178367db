package com.galtenex.yessafe.sdk;

import android.content.Context;

import java.util.HashMap;

/**
 * The face engine that FaceAuthManager loads by class name: the first constant of an enum that
 * implements this interface. Each call gives a FaceResult whose code 0 means success.
 */
public interface IYESsafeFaceBiometrics {

    void init(Context context, String devInfo);

    FaceResult enrollFace(byte[] faceImage, HashMap<String, String> params);

    FaceResult verifyFace(byte[] faceImage, float scoreThreshold, HashMap<String, String> params);

    FaceResult updateFace(byte[] oldFaceImage, byte[] newFaceImage, float scoreThreshold,
                          HashMap<String, String> params, HashMap<String, String> bioPolicy);

    FaceResult revokeFace(HashMap<String, String> params);
}
