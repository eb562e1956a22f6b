/*
 * Links a flat node list into a tree by pid, opens nodes above the given level, and flattens the
 * open part into visibleNodes, the rows the ListView shows. It installs its own item click handler
 * on the ListView. A click toggles expansion of a branch, moves the single check mark when the
 * node may be checked, rebuilds visibleNodes, and then notifies the list and the listener. The
 * caller still has to set this adapter on the ListView.
 */
package garbezo.e_watch.ui.view.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import garbezo.e_watch.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用 ListView 显示组织树：点有下级的节点展开/收起，点可选的节点选中/取消（单选），每次点击都通知监听
 */
public class TreeListAdapter extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(GroupTreeNode node, int position);
    }

    private Context context;
    /**
     * All nodes in the caller's order. Roots are shown in this order, and the check mark is
     * cleared across all of them.
     */
    private List<GroupTreeNode> allNodes;
    /**
     * Pre-order list of the roots and the children of expanded nodes; ListView positions index
     * into it.
     */
    private List<GroupTreeNode> visibleNodes = new ArrayList<>();
    private int iconExpand;
    private int iconNoExpand;
    private boolean leafOnly;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListAdapter(ListView listView, Context context, List<GroupTreeNode> nodes, int defaultExpandLevel,
                           int iconExpand, int iconNoExpand) {
        this(listView, context, nodes, defaultExpandLevel, iconExpand, iconNoExpand, false);
    }

    /**
     * @param defaultExpandLevel 级别小于它的节点初始为展开
     * @param leafOnly           true：只有叶子节点可选中
     */
    public TreeListAdapter(ListView listView, Context context, List<GroupTreeNode> nodes, int defaultExpandLevel,
                           int iconExpand, int iconNoExpand, boolean leafOnly) {
        this.context = context;
        this.allNodes = nodes;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        this.leafOnly = leafOnly;
        // Linking must come first because getLevel counts parent links; before it, every node
        // would be level 0.
        linkNodes(nodes);
        for (GroupTreeNode node : nodes) {
            // Example: with level 1, roots start expanded and show their children, while deeper
            // nodes start collapsed.
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        refreshVisibleNodes();
        listView.setOnItemClickListener((parent, view, position, id) -> onNodeClick(position));
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        onTreeNodeClickListener = listener;
    }

    private void linkNodes(List<GroupTreeNode> nodes) {
        // Two passes let a child appear before its parent in the list; with duplicate ids, the
        // later node wins the map entry.
        Map<Integer, GroupTreeNode> byId = new HashMap<>();
        for (GroupTreeNode node : nodes) {
            byId.put(node.getId(), node);
        }
        for (GroupTreeNode node : nodes) {
            GroupTreeNode parent = byId.get(node.getPid());
            // A node whose pid matches no id, or only its own id, stays a root.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
    }

    private void refreshVisibleNodes() {
        visibleNodes.clear();
        for (GroupTreeNode node : allNodes) {
            if (node.getParent() == null) {
                // Only roots start a walk; the rest are reached through their parents.
                addVisible(node);
            }
        }
    }

    private void addVisible(GroupTreeNode node) {
        visibleNodes.add(node);
        // Collapsed nodes still appear, but their subtrees are skipped.
        if (node.isExpand()) {
            for (GroupTreeNode child : node.getChildren()) {
                addVisible(child);
            }
        }
    }

    private void onNodeClick(int position) {
        GroupTreeNode node = visibleNodes.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
        }
        // With leafOnly set, a branch click only expands or collapses.
        if (!leafOnly || node.isLeaf()) {
            // The new state is taken before all nodes are cleared, so a second click on the
            // checked node unchecks it, while a click on another node moves the mark.
            boolean checked = !node.isChecked();
            for (GroupTreeNode other : allNodes) {
                other.setChecked(false);
            }
            node.setChecked(checked);
        }
        refreshVisibleNodes();
        notifyDataSetChanged();
        // The position is the clicked row's index. It is still valid after the refresh, since
        // expanding or collapsing only changes rows below it.
        if (onTreeNodeClickListener != null) {
            onTreeNodeClickListener.onClick(node, position);
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tree_node, parent, false);
        }
        GroupTreeNode node = visibleNodes.get(position);
        ImageView icon = convertView.findViewById(R.id.ivTreeIcon);
        CheckBox check = convertView.findViewById(R.id.cbTreeCheck);
        TextView name = convertView.findViewById(R.id.tvTreeName);
        // 20 dp per level: at density 3, a level 2 node is indented 120 px.
        int indent = (int) (20 * context.getResources().getDisplayMetrics().density);
        convertView.setPadding(indent * node.getLevel(), 0, 0, 0);
        if (node.isLeaf()) {
            // INVISIBLE rather than GONE keeps the icon's space, so leaf names line up with branch
            // names.
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(node.isExpand() ? iconExpand : iconNoExpand);
        }
        // Hidden for nodes that cannot be checked, matching the rule in onNodeClick.
        check.setVisibility(!leafOnly || node.isLeaf() ? View.VISIBLE : View.INVISIBLE);
        check.setChecked(node.isChecked());
        name.setText(node.getName());
        return convertView;
    }
}
