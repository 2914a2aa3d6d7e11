/*
 * Pairs an integer code with a message; Strategy.addDefenses reads only the message.
 */
package app.model;

public class Result {

    public int code = 0;
    public String message = "";

    public Result (int code, String message) {
        this.code = code;
        this.message = message;
    }

}
