package com.lorlevex.news.db.entities;

public class PostAuthorJoin {
    public long postId;
    public long authorId;
    public String slug;
    public String avatarUrl;
    public String firstName;
    public String lastName;
    public String name;
    public String photoUrl;
    public String showTwitter;
    public String twitterId;
    public String organization;

    public PostAuthorJoin(long postId, long authorId, String slug){
        this.postId = postId;
        this.authorId = authorId;
        this.slug = slug;
    }

    /**
     * Example: name null, firstName "Ann", lastName "Lee", organization "Org" gives "Ann Lee,
     * Org". An empty name is not null and is kept, giving ", Org". Null first and last names give
     * "null null".
     */
    public String getDisplayName(){
        String displayName = name;
        if (null == displayName){
            displayName = firstName + " " + lastName;
        }
        if (organization != null && !organization.isEmpty()){
            // append the organization after the name
            displayName = displayName + ", " + organization;
        }
        return displayName;
    }
}
