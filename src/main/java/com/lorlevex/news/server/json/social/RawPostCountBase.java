/*
 * Gson model of a post's id and site with value equality: equal id and site give equal objects and
 * equal hashes.
 */
package com.lorlevex.news.server.json.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Post id and site shared by the count, like, read and share answers.
 */
public class RawPostCountBase
{
    @SerializedName("id")
    @Expose
    public long id;

    @SerializedName("site")
    @Expose
    public String site;

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // By the getClass check, a subclass instance never equals a base or other-class instance,
        // even with matching fields.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        RawPostCountBase that = (RawPostCountBase) o;
        return new EqualsBuilder().append(id, that.id).append(site, that.site).isEquals();
    }

    @Override
    public int hashCode()
    {
        // A null site hashes as 0.
        return new HashCodeBuilder(17, 37).append(id).append(site).toHashCode();
    }
}
