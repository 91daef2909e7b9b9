/*
 * The parsed form of a refused login, whose nested message holds the server's reason text.
 */
package com.example.online3d.date;

/** A refused login: {"error": {"message": ...}}. */
public class Error {
    private ErrorBean error;

    public ErrorBean getError() { return error; }

    public static class ErrorBean {
        private String message;

        public String getMessage() { return message; }
    }
}
