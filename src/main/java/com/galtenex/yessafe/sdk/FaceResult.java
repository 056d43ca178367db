package com.galtenex.yessafe.sdk;

/**
 * What the face engine answers: a code (0 for success), the hash of the enrolled or matched face,
 * and the match score.
 */
public class FaceResult {

    private final int code;
    private final String hash;
    private final float score;

    public FaceResult(int code, String hash, float score) {
        this.code = code;
        this.hash = hash;
        this.score = score;
    }

    public int getCode() {
        return code;
    }

    public String getHash() {
        return hash;
    }

    public float getScore() {
        return score;
    }
}
