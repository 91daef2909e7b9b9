/*
 * Holds a page of articles as a list of resources. Each resource has a title, HTML body, creation
 * time, thumbnail address and a category. Fields have no setters and are read only through
 * getters.
 */
package com.example.online3d.bean;

import java.util.List;

/** A page of news articles; body is HTML, createdTime begins with yyyy-MM-dd. */
public class ArticlesBean {
    private List<ResourcesBean> resources;

    public List<ResourcesBean> getResources() { return resources; }

    public static class ResourcesBean {
        private String title;
        private String body;
        private String createdTime;
        private String originalThumb;
        private CategoryBean category;

        public String getTitle() { return title; }
        public String getBody() { return body; }
        public String getCreatedTime() { return createdTime; }
        public String getOriginalThumb() { return originalThumb; }
        public CategoryBean getCategory() { return category; }
    }

    /**
     * Category holder carrying only its display name.
     */
    public static class CategoryBean {
        private String name;

        public String getName() { return name; }
    }
}
