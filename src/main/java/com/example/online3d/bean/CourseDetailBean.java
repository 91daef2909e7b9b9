/*
 * One course's header data (id, title, subtitle, large picture) plus two pieces of per-user state.
 * The only setters are for the favourite flag and the member, so those two are the state that can
 * be changed in place.
 */
package com.example.online3d.bean;

/** A course with the user's state: favourited, and member (joined when its userId is set). */
public class CourseDetailBean {
    private CourseBean course;
    private boolean userFavorited;
    private MemberBean member;

    public CourseBean getCourse() { return course; }
    public boolean isUserFavorited() { return userFavorited; }
    public void setUserFavorited(boolean userFavorited) { this.userFavorited = userFavorited; }
    public MemberBean getMember() { return member; }
    /**
     * Replacing the member, or calling setUserId on it, is how the joined state changes; a null
     * member carries no userId at all.
     */
    public void setMember(MemberBean member) { this.member = member; }

    public static class CourseBean {
        private String id;
        private String title;
        private String subtitle;
        private String largePicture;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getSubtitle() { return subtitle; }
        public String getLargePicture() { return largePicture; }
    }

    public static class MemberBean {
        private String userId;

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
    }
}
