/*
 * Lists request type nodes as rows showing the node's request type name, its description and a
 * navigation icon for categories. getView reuses each row through the holder in its tag, then
 * shows or collapses each field depending on whether it has content. Positions index the public
 * node list directly, so its contents decide both the count and the row shown at each position.
 */
package bundle.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bundle.android.network.legacy.models.request_type.RequestType;
import bundle.android.network.legacy.models.request_type.RequestTypeNode;
import bundle.android.views.elements.extendedviews.AccelaIcon;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wassabi.northmiamibeach.R;

import java.util.List;

/**
 * The RequestTypeListAdapterV3 class.
 */
public final class RequestTypeListAdapterV3 extends BaseAdapter {

    /**
     * Public and held by reference; getCount and getView read it on each call.
     */
    public  List<RequestTypeNode>   nodes     =   null;
    private final LayoutInflater inflater;

    /**
     * Instantiates a new RequestTypeListAdapter.
     *
     * @param context the context
     * @param nodes     the nodes
     */
    public RequestTypeListAdapterV3(Context context, List<RequestTypeNode> nodes) {

        this.nodes = nodes;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift when nodes are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflation and binding happen only for a fresh row; a recycled row brings its holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v3_request_type_cell, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each node must be non-null; a node whose request type is null leaves the row as it was.
        RequestType requestType = nodes.get(position).getRequestType();

        if(requestType != null) {

            // The title and the description each collapse when empty, so a recycled row never
            // shows the previous row's text in a field this row lacks.
            if (!TextUtils.isEmpty(requestType.getName())) {
                holder.mRequestTypeTitle.setText(requestType.getName());
                holder.mRequestTypeTitle.setVisibility(View.VISIBLE);
            }
            else {
                holder.mRequestTypeTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(requestType.getDescription())) {
                holder.mRequestTypeDescription.setText((requestType.getDescription()));
                holder.mRequestTypeDescription.setVisibility(View.VISIBLE);
            }
            else {
                holder.mRequestTypeDescription.setVisibility(View.GONE);
            }

            // The navigation icon shows only for request types flagged as categories and is hidden
            // for all others.
            if(requestType.isCategory()) {
                holder.mNavi.setVisibility(View.VISIBLE);
            }
            else {
                holder.mNavi.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.navi)
        AccelaIcon mNavi;
        @BindView(R.id.requestTypeTitle)
        TextView mRequestTypeTitle;
        @BindView(R.id.requestTypeDescription)
        TextView mRequestTypeDescription;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
