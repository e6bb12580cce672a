/*
 * Links a post to an author, keyed by the post and author id pair, and stores the author's names,
 * images, social fields and organization. getDisplayName combines these fields into a label.
 */
package com.lorlevex.news.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

@Entity(tableName = "post_author_join", primaryKeys = {"post_id", "author_id"})
public class PostAuthorJoin {
    @ColumnInfo(name = "post_id")
    public long postId;
    @ColumnInfo(name = "author_id")
    public long authorId;
    public String slug;
    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;
    @ColumnInfo(name = "first_name")
    public String firstName;
    @ColumnInfo(name = "last_name")
    public String lastName;
    public String name;
    @ColumnInfo(name = "photo_url")
    public String photoUrl;
    @ColumnInfo(name = "show_twitter")
    public String showTwitter;
    @ColumnInfo(name = "twitter_id")
    public String twitterId;
    public String organization;

    // Sets only the key pair and slug; every other column stays null until it is assigned.
    public PostAuthorJoin(long postId, long authorId, String slug){
        this.postId = postId;
        this.authorId = authorId;
        this.slug = slug;
    }

    // Uses name when it is non-null, even if it is empty; otherwise it joins the first and last
    // names with a space, so a null name with Ada and Lee gives "Ada Lee", and a missing part
    // prints as "null". A non-empty organization is then added, e.g. "Ada Lee, Press".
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
