/*
 * Keeps the home screen's category-to-post links in home_cat_post_join and reads posts back
 * through them. Callers insert link rows, can clear one category's links, and observe a category's
 * posts by id or by path. Each post is returned with the given account's bookmark fields and its
 * top category's name and image.
 */
package com.lorlevex.news.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RewriteQueriesToDropUnusedColumns;
import androidx.room.Transaction;

import com.lorlevex.news.db.entities.HomeCatPostJoin;
import com.lorlevex.news.db.entities.PostWrapper;

import java.util.List;

@Dao
public interface HomeCatPostJoinDao {
    /**
     * A row that clashes with an existing key is skipped, so the older link keeps its rowid and
     * its place in the rowid-ordered queries.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(List<HomeCatPostJoin> postJoin);

    /**
     * Only link rows are removed; the posts themselves stay in posts.
     */
    @Query("DELETE FROM home_cat_post_join WHERE category_id=:catId")
    void deleteByCatId(int catId);

    @Query("SELECT post_id FROM home_cat_post_join WHERE category_id = :catId")
    List<Long> getPostIdsByCategory(int catId);

    /**
     * The bookmark subquery is filtered to uid before the left join, so posts this account has not
     * bookmarked still appear, with null bookmark columns. The left join on category keeps posts
     * whose app_top_id matches no category. Ordering by rowid returns posts in the order their
     * links were inserted.
     */
    @Transaction
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT posts.*, bm.isBookmarked, bm.videoPosition, bm.audioPosition, category.name as categoryName, category.img_url as categoryImage FROM posts INNER JOIN home_cat_post_join ON posts.id=home_cat_post_join.post_id LEFT JOIN category ON posts.app_top_id = category.id LEFT JOIN (select isBookmarked, lastReadPosition, postId, videoPosition, audioPosition FROM bookmarks WHERE accountId = :uid) AS bm ON posts.id = bm.postId WHERE home_cat_post_join.category_id=:categoryId ORDER BY home_cat_post_join.rowid ASC")
    LiveData<List<PostWrapper>> getPostsForCategoryByIdAsync(long uid, int categoryId);

    /**
     * Same join and order as the query by category id, but it selects links by their path column.
     */
    @Transaction
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT posts.*, bm.isBookmarked, bm.videoPosition, bm.audioPosition, category.name as categoryName, category.img_url as categoryImage FROM posts INNER JOIN home_cat_post_join ON posts.id=home_cat_post_join.post_id LEFT JOIN category ON posts.app_top_id = category.id LEFT JOIN (select isBookmarked, lastReadPosition, postId, videoPosition, audioPosition FROM bookmarks WHERE accountId = :uid) AS bm ON posts.id = bm.postId WHERE home_cat_post_join.path =:path ORDER BY home_cat_post_join.rowid ASC")
    LiveData<List<PostWrapper>> getPostsForCategoryByPathAsync(long uid, String path);

    /**
     * Counts links across all categories.
     */
    @Query("SELECT COUNT(*) FROM home_cat_post_join")
    int getCount();
}
