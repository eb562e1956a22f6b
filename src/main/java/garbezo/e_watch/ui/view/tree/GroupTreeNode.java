/*
 * One node of the tree. id and pid identify the node and its parent, while parent and children are
 * set from outside by TreeListAdapter.linkNodes. Level and path are computed on each call by
 * walking up the parent chain, and expand and checked hold the display state the adapter toggles.
 */
package garbezo.e_watch.ui.view.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织树的节点：id/pid 连成树，data 为该组织的原始数据
 */
public class GroupTreeNode {
    private int id;
    private int pid;
    private String name;
    private Object data;
    private GroupTreeNode parent;
    private List<GroupTreeNode> children = new ArrayList<>();
    private boolean expand;
    private boolean checked;

    public GroupTreeNode(int id, int pid, String name, Object data) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public GroupTreeNode getParent() {
        return parent;
    }

    public void setParent(GroupTreeNode parent) {
        this.parent = parent;
    }

    public List<GroupTreeNode> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        // A node is a leaf only when nothing was linked under it, whatever its pid data says.
        return children.isEmpty();
    }

    /**
     * 根节点为0级
     */
    public int getLevel() {
        // Walks up the chain on every call; the chain must end at a root, since a cycle would make
        // the recursion never stop. Example: a node under a child of a root returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 从根到本节点的组织名，如"总部/华东/上海"
     */
    public String getPath() {
        return parent == null ? name : parent.getPath() + "/" + name;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
