/*
 * Represents course-type child entries as items for a sectioned list adapter. Each item is either
 * a plain child entry or a header row that also carries a course id.
 */
package com.example.online3d.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CourseTypeSection extends SectionEntity<CourseTypeListBean.ChildrenBeanX.ChildrenBean> {
    private String courseId;

    /**
     * Builds a non-header item around one child entry. courseId stays null until setCourseId is
     * called.
     */
    public CourseTypeSection(CourseTypeListBean.ChildrenBeanX.ChildrenBean childsBeanx) {
        super(childsBeanx);
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public CourseTypeSection(boolean isHeader, String header, String courseId) {
        super(isHeader, header);
        this.courseId = courseId;
    }
}
