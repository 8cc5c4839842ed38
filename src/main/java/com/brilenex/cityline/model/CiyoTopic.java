package com.brilenex.cityline.model;

/**
 * A topic in the Ciyo app, by id and name.
 */
public class CiyoTopic {
    private int topicId;
    private String name;

    public CiyoTopic(int topicId, String name) {
        this.topicId = topicId;
        this.name = name;
    }

    /**
     * name has no getter here, so only the id can be read.
     */
    public int getTopicId() {
        return topicId;
    }
}
