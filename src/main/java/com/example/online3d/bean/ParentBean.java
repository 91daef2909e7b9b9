package com.example.online3d.bean;

/** Reply whose "error" object is non-null when the server refuses the request. */
public class ParentBean {
    private ErrorBean error;

    public ErrorBean getError() { return error; }

    public static class ErrorBean {
        private String message;

        public String getMessage() { return message; }
    }
}
