package com.galtenex.vccard.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.keyboard.StringDecryptor;

/**
 * The session key text; its Base64 step stops at the hidden charset names (README, limits).
 */
public class SessionKeyBeanTest {

    @Test
    public void sessionKeyJoinsTheFieldsInTheOrderDecodeReadsThem() {
        SessionKeyBean bean = new SessionKeyBean();
        bean.setRandomKey("k3y");
        bean.setLoginMethod("2");
        bean.setSessionExpirtyTime(1700000000000L);
        bean.setUserid("u1");
        String separator = StringDecryptor.decrypt(12283);
        assertEquals("k3y" + separator + "2" + separator + "1700000000000" + separator + "u1",
                SessionKeyBean.getSessionKey(bean));
    }
}
