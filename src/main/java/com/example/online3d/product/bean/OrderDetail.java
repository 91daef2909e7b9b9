/*
 * Holds the reply for one order: data carries the order's number, state, model, type and time, and
 * trace lists the delivery steps, each with a time and a text.
 */
package com.example.online3d.product.bean;

import java.util.List;

/** An order with its delivery trace; times are yyyy-MM-dd HH:mm:ss. */
public class OrderDetail extends Entity {
    /**
     * Left null when the reply has no data object, so check it before reading.
     */
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String no;
        private String stats;
        private String model;
        private String type;
        private String time;
        /**
         * Steps keep the order in which the server lists them; nothing here sorts them.
         */
        private List<Trace> trace;

        public String getNo() { return no; }
        public String getStats() { return stats; }
        public String getModel() { return model; }
        public String getType() { return type; }
        public String getTime() { return time; }
        public List<Trace> getTrace() { return trace; }
    }

    public static class Trace {
        private String time;
        private String content;

        public String getTime() { return time; }
        public String getContent() { return content; }
    }
}
