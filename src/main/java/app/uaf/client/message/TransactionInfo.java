/*
 * Holds a text, its format, a checksum and a length, and converts them to and from a four-key JSON
 * object in which every key is required.
 */
package app.uaf.client.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

public class  TransactionInfo implements Callback2<TransactionInfo> {

    public String text;

    public String format;

    public String checksum;

    public int length;

    public TransactionInfo() {
    }

    /**
     * length arrives as a short and widens to int, so values from this constructor stay within
     * -32768 to 32767.
     */
    public TransactionInfo(String text, String format, String checksum, short length) {
        this.text = text;
        this.format = format;
        this.checksum = checksum;
        this.length = length;
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getLength() {
        return length;
    }

    /**
     * Any missing key or wrong type makes the call return null, with the fields read so far left
     * set on this instance.
     */
    public TransactionInfo fromJson(JSONObject o) {
        try {
            this.text = o.getString(StringDecryptor.decrypt(837));
            this.format = o.getString(StringDecryptor.decrypt(838));
            this.checksum = o.getString(StringDecryptor.decrypt(839));
            // Values outside the short range wrap: 40000 is stored as -25536.
            this.length = (short) o.getInt(StringDecryptor.decrypt(840));

            return this;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put(StringDecryptor.decrypt(841), this.text);
            o.put(StringDecryptor.decrypt(842), this.format);
            o.put(StringDecryptor.decrypt(843), this.checksum);
            // length is always written, as 0 on an instance that was never filled in.
            o.put(StringDecryptor.decrypt(844), this.length);

            return o;
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

}
