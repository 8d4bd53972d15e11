/*
 * Wraps one row view for RecyclerView adapters. It inflates the row from a layout id, caches child
 * views by id after the first lookup, and offers chainable setters for text, html text, images,
 * visibility and Glide-loaded network pictures. Each setter resolves its view through getView, so
 * repeated binds of a recycled row avoid repeated findViewById calls.
 */
package com.velnobex.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velnobex.R;

/**
 * 通用的 ViewHolder：按 id 缓存查找到的子 View，并提供常用的设置方法
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Per-row cache from view id to child view; it lives as long as the holder does.
     */
    private SparseArray<View> mViews;
    private View mConvertView;

    public ViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    /**
     * 用布局 id 创建，布局挂在 parent 下测量但不加入 parent
     */
    public static ViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 通过 viewId 获取控件，找到后缓存起来
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id is stored as null, so later calls search again.
            mViews.put(viewId, view);
        }
        // The caller's target type decides the cast; a mismatched type fails with
        // ClassCastException at the assignment.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // Setters return this so that calls can be chained.
        return this;
    }

    /**
     * 以 html 显示文字，htmlFlag 为 Html.fromHtml 的 flags，如 Html.FROM_HTML_MODE_LEGACY
     */
    public ViewHolder setText(int viewId, String text, int htmlFlag) {
        TextView tv = getView(viewId);
        // This Html.fromHtml overload needs API level 24 or higher.
        tv.setText(Html.fromHtml(text, htmlFlag));
        return this;
    }

    /**
     * 以 html 显示文字并设置文字颜色，htmlFlag 同 setText(int, String, int)
     */
    public ViewHolder setTextAndColor(int viewId, String text, int textColor, int htmlFlag) {
        TextView tv = getView(viewId);
        tv.setText(Html.fromHtml(text, htmlFlag));
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 显示或隐藏（GONE）
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE frees the view's space in the layout, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 显示或隐藏图片，并设置图片资源
     */
    public ViewHolder setImageVisible(int viewId, boolean visible, int resId) {
        ImageView view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The resource is set even when hiding, so the image is ready when it is shown again.
        view.setImageResource(resId);
        return this;
    }

    /**
     * 用 Glide 加载网络图片；加载中和失败时显示 ic_empty。
     * centerCrop 为 true 时裁剪居中铺满，否则按原比例显示。
     */
    public ViewHolder setImageView2(int viewId, String url, boolean centerCrop) {
        ImageView view = getView(viewId);
        RequestOptions options = centerCrop ? RequestOptions.centerCropTransform()
                : RequestOptions.noTransformation();
        // Glide ties the request to the context's lifecycle and replaces any earlier load into the
        // same view.
        Glide.with(mConvertView.getContext())
                .load(url)
                .apply(options
                        .error(R.mipmap.ic_empty)
                        .placeholder(R.mipmap.ic_empty))
                .into(view);
        return this;
    }
}
