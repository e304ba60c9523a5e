/*
 * Mutable holder for one news item: its category, item id, bookmark, read and status values stored
 * as ints, title, description, link and link title, image and HD image strings, posted date, and
 * the poster's id, name, image and role. The constructor sets all seventeen fields from its
 * parameters in declaration order, and each field has a plain getter and setter that neither check
 * nor convert values.
 */
package com.evtetec.vesselsearcher;

public class allNews {
    /**
     * Fields are package-private, so code in the same package can read and write them directly
     * without the accessors.
     */
    int catId;
    String catName;
    int newsId;
    int newsBookMark;
    int newsRead;
    int newsStatus;
    String newsTitle;
    String newsDescription;
    String newsActualLink;
    String newsActualLinkTitle;
    String newsImage;
    String newsHDImage;
    String postedDate;
    int newsPostedByID;
    String newsPostedByName;
    String newsPostedByImage;
    String newsPostedByRole;
    /**
     * HD image accessors sit apart from the others but behave the same way.
     */
    public String getNewsHDImage() {
        return newsHDImage;
    }
    public void setNewsHDImage(String newsHDImage) {
        this.newsHDImage = newsHDImage;
    }

    // Constructor
    public allNews(int catId, String catName, int newsId, int newsBookMark, int newsRead, int newsStatus,
                   String newsTitle, String newsDescription, String newsActualLink, String newsActualLinkTitle,
                   String newsImage, String newsHDImage, String postedDate, int newsPostedByID,
                   String newsPostedByName, String newsPostedByImage, String newsPostedByRole) {
        // Calls Object's constructor explicitly; leaving it out changes nothing.
        super();
        // Parameters are assigned in the order the fields are declared. Callers must keep that
        // order: swapping two arguments of the same type, such as newsImage and newsHDImage, still
        // compiles and silently stores the wrong values.
        this.catId = catId;
        this.catName = catName;
        this.newsId = newsId;
        this.newsBookMark = newsBookMark;
        this.newsRead = newsRead;
        this.newsStatus = newsStatus;
        this.newsTitle = newsTitle;
        this.newsDescription = newsDescription;
        this.newsActualLink = newsActualLink;
        this.newsActualLinkTitle = newsActualLinkTitle;
        this.newsImage = newsImage;
        this.newsHDImage = newsHDImage;
        // The date is kept as the caller's string, with no parsing or format check.
        this.postedDate = postedDate;
        this.newsPostedByID = newsPostedByID;
        this.newsPostedByName = newsPostedByName;
        this.newsPostedByImage = newsPostedByImage;
        this.newsPostedByRole = newsPostedByRole;
    }

    // Getters & Setter methods
    public int getCatId() {
        return catId;
    }
    public void setCatId(int catId) {
        this.catId = catId;
    }
    public String getCatName() {
        return catName;
    }
    public void setCatName(String catName) {
        this.catName = catName;
    }
    public int getNewsId() {
        return newsId;
    }
    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }
    /**
     * Bookmark, read and status are plain ints with no range check; any value the caller passes is
     * kept.
     */
    public int getNewsBookMark() {
        return newsBookMark;
    }
    public void setNewsBookMark(int newsBookMark) {
        this.newsBookMark = newsBookMark;
    }
    public int getNewsRead() {
        return newsRead;
    }
    public void setNewsRead(int newsRead) {
        this.newsRead = newsRead;
    }
    public int getNewsStatus() {
        return newsStatus;
    }
    public void setNewsStatus(int newsStatus) {
        this.newsStatus = newsStatus;
    }
    public String getNewsTitle() {
        return newsTitle;
    }
    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }
    public String getNewsDescription() {
        return newsDescription;
    }
    public void setNewsDescription(String newsDescription) {
        this.newsDescription = newsDescription;
    }
    public String getNewsActualLink() {
        return newsActualLink;
    }
    public void setNewsActualLink(String newsActualLink) {
        this.newsActualLink = newsActualLink;
    }
    public String getNewsActualLinkTitle() {
        return newsActualLinkTitle;
    }
    public void setNewsActualLinkTitle(String newsActualLinkTitle) {
        this.newsActualLinkTitle = newsActualLinkTitle;
    }
    public String getNewsImage() {
        return newsImage;
    }
    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }
    /**
     * Returns the date string as stored, so any formatting is up to the caller.
     */
    public String getPostedDate() {
        return postedDate;
    }
    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }
    public int getNewsPostedByID() {
        return newsPostedByID;
    }
    public void setNewsPostedByID(int newsPostedByID) {
        this.newsPostedByID = newsPostedByID;
    }
    public String getNewsPostedByName() {
        return newsPostedByName;
    }
    public void setNewsPostedByName(String newsPostedByName) {
        this.newsPostedByName = newsPostedByName;
    }
    public String getNewsPostedByImage() {
        return newsPostedByImage;
    }
    public void setNewsPostedByImage(String newsPostedByImage) {
        this.newsPostedByImage = newsPostedByImage;
    }
    public String getNewsPostedByRole() {
        return newsPostedByRole;
    }
    /**
     * Setters accept any value, null included, and overwrite the field with no further effect.
     */
    public void setNewsPostedByRole(String newsPostedByRole) {
        this.newsPostedByRole = newsPostedByRole;
    }
}
