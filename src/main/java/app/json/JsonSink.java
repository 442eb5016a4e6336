/*
 * Interface that implementing sinks use to receive JSONObject values from callers, with open,
 * fill, close and two integer queries.
 */
package app.json;

import org.json.JSONObject;

public interface JsonSink {
    public void open();
    public void fill(JSONObject jsonObject);
    public void close();
    public int count();
    public int size();
}
