/*
 * Screen that loads an article's JSON-formatted content through PostDetailsViewModel and lists
 * every rich content item as its raw outer HTML in selectable text. The article ID comes from the
 * "extra_article_id" intent extra. When the LiveData delivers a wrapper, allPosts is replaced with
 * a heading row for the ID plus one row per deserialized item. The adapter reads allPosts directly
 * and is then told to redraw.
 */
package com.lorlevex.news.features.articledetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.R;
import com.lorlevex.news.common.PostModel;
import com.lorlevex.news.common.SimplePostModel;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.db.entities.RichContentItem;
import com.lorlevex.news.utils.image.Util;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TestJsonFormatActivity extends AppCompatActivity {
    /**
     * Replaced wholesale on each update; the adapter reads this field on every call, so the new
     * list is picked up after notifyDataSetChanged.
     */
    private ArrayList<PostModel> allPosts = new ArrayList<>();
    private RecyclerView mListView;
    private long mArticleId;
    private LinearLayoutManager layoutManager;
    private ContentItemAdapter articleDetailsAdapter;
    private PostDetailsViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_json_format);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 1. get article id
        mArticleId = getIntent().getLongExtra("extra_article_id", -1L);

        // 2. init ui
        mListView = findViewById(R.id.content_list);
        layoutManager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutManager);

        articleDetailsAdapter = new ContentItemAdapter();
        mListView.setAdapter(articleDetailsAdapter);


        // 3. init view model and observe post data
        mViewModel = new ViewModelProvider(this).get(PostDetailsViewModel.class);
        // The load is requested before observing; LiveData hands its latest value to a new
        // observer, so an early result is not lost.
        mViewModel.getPostDetailsJsonData(mArticleId, false);
        mViewModel.postDetailsJsonData.observe(this, new Observer<PostWrapper>() {
            @Override
            public void onChanged(PostWrapper postWrapper) {
                if (postWrapper == null) {
                    return;
                }
                // parse and show data

                allPosts = new ArrayList<>();

                SimplePostModel id = new SimplePostModel();
                // The ID row uses the paragraph type so the adapter binds it, showing text such as
                // "<h2>42</h2>".
                id.type = PostModel.TYPE_CONTENT_PARAGRAPH;
                Document document = Jsoup.parseBodyFragment("<h2>" + mArticleId + "</h2>");
                id.htmlElement = document.selectFirst("h2");
                allPosts.add(id);

                // Must run before contentItems is read, since it fills that list from the stored
                // content.
                postWrapper.deserializeContent();
                for (RichContentItem item : postWrapper.contentItems) {
                    SimplePostModel postModel = new SimplePostModel();
                    postModel.type = PostModel.TYPE_CONTENT_PARAGRAPH;
                    postModel.htmlElement = item.element;
                    allPosts.add(postModel);
                }

                articleDetailsAdapter.notifyDataSetChanged();

            }
        });

    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        /**
         * Text is made selectable and its selection handles are tinted with the given color.
         */
        private TextViewHolder(View itemView, int highlightColor) {
            super(itemView);
            text = itemView.findViewById(R.id.article_text);
            text.setTextIsSelectable(true);
            Util.changeTextSelectionHandleColors(
                    itemView.getContext(),
                    text,
                    highlightColor);
        }
    }


    class ContentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType) {

            Context context = parent.getContext();
            // Every view type inflates the same paragraph layout, which matches the single holder
            // type.
            View v = LayoutInflater.from(context).inflate(R.layout.article_item_paragraph, parent, false);
            int grayColor = ContextCompat.getColor(context, R.color.article_deep_gray);

            return new TextViewHolder(v, grayColor);
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder,
                int position) {

            PostModel model = allPosts.get(position);

            // Only paragraph rows are bound, and every row built by this screen has that type.
            if (model.getViewType() == PostModel.TYPE_CONTENT_PARAGRAPH) {
                TextView textView = ((TextViewHolder) holder).text;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                // The last row gets extra bottom space; other rows reset the margin to 0 because
                // holders are recycled.
                if (position == getItemCount() - 1) {
                    params.bottomMargin = textView.getContext().getResources().getDimensionPixelSize(R.dimen.article_extraBottomPadding);
                } else {
                    params.bottomMargin = 0;
                }
                // outerHtml makes the tags show literally as text instead of being rendered.
                textView.setText(model.getHtmlElement().outerHtml());
            }

        }

        @Override
        public int getItemCount() {
            return allPosts.size();
        }

    }
}
