/*
 * A compound view that lets the user pick an organization and, unless users are hidden, one or
 * several of its users. The choice is limited to organizations where the current user's subject
 * holds the given action on the given resource for any of the listed resource ids. setup stores
 * the request and shows the spinner for single select or the text row for multi select. It then
 * calls loadOrganizations, which builds an OrganizationNode tree under the least common ancestor
 * of the permitted organizations. selectOrganization refills visibleUsers from the chosen subtree;
 * checkedUsers and the spinner items index into that list, and the getters read the selection back
 * from them.
 */
package com.zalronix.remotemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.BaseActivity;
import com.zalronix.remotemanager.common.microrbac.MicroOrganization;
import com.zalronix.remotemanager.common.microrbac.MicroPermission;
import com.zalronix.remotemanager.common.microrbac.MicroResource;
import com.zalronix.remotemanager.common.microrbac.MicroSecurityManager;
import com.zalronix.remotemanager.common.microrbac.MicroSubject;
import com.zalronix.remotemanager.common.offlinedb.OrganizationTable;
import com.zalronix.remotemanager.common.offlinedb.UserTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Nothing is loaded until one of the setup overloads runs, so the getters and selectOrganization
 * depend on a prior setup call.
 */
public class OrganizationUserSelector extends LinearLayout {

    /**
     * Prefixes the error message logged when loading organizations fails.
     */
    static final String TAG = OrganizationUserSelector.class.getSimpleName();

    public OrganizationUserSelector(Context context) {
        // Passes null attributes so both constructors inflate and bind the same way.
        this(context, null);
    }

    public OrganizationUserSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view itself, so bindViews can find its children with
        // findViewById on this.
        LayoutInflater.from(context).inflate(R.layout.organization_user_selector, this,  true);
        // Binding here lets views created in code, which never get onFinishInflate, call setup
        // straight away.
        bindViews();
    }
    /**
     * Supplies the current user, the database helper and strings; it stays null until setup
     * assigns it.
     */
    BaseActivity host;
    TextView organizationText;
    TextView userText;
    private LinearLayout organizationLayout;
    private LinearLayout userLayout;

    /**
     * One flat list per loaded tree, with the root always at index 0; buildTree also uses each
     * list to look nodes up by organization id.
     */
    List<ArrayList<OrganizationNode>> rootLists;
    /**
     * Nodes found permitted during the current setup; loadOrganizations walks their parents
     * afterwards to mark the parents selectable.
     */
    private HashSet<OrganizationNode> visitedNodes;
    /**
     * -100 means no organization has been chosen yet.
     */
    long selectedOrganizationId = -100L;
    /**
     * Users of the last selected subtree, in the order collectUsers visits them; spinner items and
     * checkedUsers indices follow this order.
     */
    List<UserTable> visibleUsers;
    /**
     * In multi-select mode, one flag per visibleUsers entry; null means the first fill since setup
     * has not yet produced users.
     */
    boolean[] checkedUsers;
    private UserTable currentUser;
    private MicroSubject subject;
    BaseThemedDialog permissionSubject;

    private boolean multiSelect;
    private boolean hideUsers;
    private String action;
    private String resource;
    private List<Integer> resourceIds;
    /**
     * Preselected users from setup; in single-select mode only the first one is kept.
     */
    private List<UserTable> selectedUsers;

    /**
     * Used only in single-select mode; when there are several users its item 0 is the prompt
     * title, so item p stands for visibleUsers entry p-1.
     */
    private SpinnerDialog userSpinner;
    private OnIdChangeListener organizationListener;
    private OnCheckedChangeListener permissionListener;
    OnUsersSelectedListener usersListener;

    /**
     * Notifies the organization listener first, then rebuilds the user row. The row has three
     * cases by user count: none, exactly one, or several. With three users in multi-select mode,
     * checkedUsers becomes three false flags and the text shows the prompt. In single-select mode
     * the spinner gets four items: the prompt, then the three names.
     */
    final void selectOrganization(OrganizationNode node) {
        int index = 0;
        if (organizationListener != null) {
            organizationListener.onIdChanged(node.organization.getId());
        }
        if (!hideUsers) {
            // the initial selection is applied only on the first fill
            boolean firstTime = checkedUsers == null;
            // visibleUsers is reused, so it is cleared before the subtree is collected again.
            visibleUsers.clear();
            collectUsers(visibleUsers, node);
            if (visibleUsers.isEmpty()) {
                if (multiSelect) {
                    userText.setEnabled(false);
                    // A fixed placeholder is shown and the text is disabled, so it cannot open the
                    // user dialog.
                    userText.setText("\u65e0");
                    // On the first fill the array stays null so a later fill can still apply the
                    // preselection; after that, an empty array makes getSelectedUsersId return an
                    // empty list.
                    checkedUsers = firstTime ? null : new boolean[0];
                } else {
                    userSpinner.setEnabled(false);
                    ArrayList<String> items = new ArrayList<>();
                    items.add("\u65e0");
                    userSpinner.setAdapterWithTitle(new ArrayAdapter<>(host, R.layout.spinner_text_view, items),
                            host.getString(R.string.select_user));
                }
            } else if (1 == visibleUsers.size()) {
                if (multiSelect) {
                    userText.setEnabled(false);
                    userText.setText(visibleUsers.get(0).getName());
                    // A lone user counts as chosen without any dialog.
                    checkedUsers = new boolean[1];
                    checkedUsers[0] = true;
                } else {
                    // The adapter has no prompt item in this case, so the only user sits at
                    // position 0.
                    userSpinner.setEnabled(false);
                    ArrayList<String> items = new ArrayList<>();
                    items.add(visibleUsers.get(0).getName());
                    userSpinner.setAdapterWithTitle(new ArrayAdapter<>(host, R.layout.spinner_text_view, items),
                            host.getString(R.string.select_user));
                }
            } else if (multiSelect) {
                userText.setEnabled(true);
                userText.setText(host.getString(R.string.select_user));
                checkedUsers = new boolean[visibleUsers.size()];
            } else {
                userSpinner.setEnabled(true);
                ArrayList<String> items = new ArrayList<>();
                items.add(host.getString(R.string.select_user));
                for (UserTable user : visibleUsers) {
                    items.add(user.getName());
                }
                userSpinner.setAdapterWithTitle(new ArrayAdapter<>(host, R.layout.spinner_text_view, items),
                        host.getString(R.string.select_user));
            }
            // checkedUsers is still null only before the first fill after setup, so a preselection
            // from setup is applied once and never overrides the user's later choices. With no visible users
            // on the first fill in multi-select mode it stays null, so the next fill still counts as the first.
            if (firstTime && !visibleUsers.isEmpty() && selectedUsers != null && !selectedUsers.isEmpty()) {
                // Preselected users are matched to visible users by id. In single-select mode this
                // method never assigns checkedUsers, so firstTime is true on every fill there.
                HashSet<Long> selectedIds = new HashSet<>();
                for (UserTable user : selectedUsers) {
                    selectedIds.add(user.getId());
                }
                String names = "";
                for (UserTable user : visibleUsers) {
                    if (selectedIds.contains(user.getId())) {
                        if (multiSelect) {
                            // index follows the position in visibleUsers; for example, a
                            // preselected third user sets checkedUsers[2].
                            checkedUsers[index] = true;
                        } else if (userSpinner.getAdapter().getCount() > index + 1) {
                            userSpinner.setSelection(index + 1);
                        }
                        // Builds a comma-separated list of the matched names, such as "A, C".
                        names = new StringBuilder().append(names).append(!names.isEmpty() ? ", " : "")
                                .append(user.getName()).toString();
                    }
                    index++;
                }
                if (!names.isEmpty()) {
                    userText.setText(names);
                }
            }
        }
    }

    /**
     * Recursive walk for one resource id that marks nodes where the subject is permitted and
     * creates nodes for enabled child organizations. The first pass that permits a node records
     * that id as its scope. A later pass with id 0 or a different id sets the scope to 0. For
     * example, ids [1, 2] both permitted give scope 1 after the first pass, then 0 after the
     * second.
     */
    private void buildTree(ArrayList<OrganizationNode> nodes, OrganizationNode node, int resourceId) {
        int depth = 0;
        MicroResource microResource = new MicroResource(resource, resourceId, 1);
        MicroPermission permission = new MicroPermission(microResource, action);
        if (subject.isPermittedInOrganization(node.organization.getId(), permission)) {
            // Nodes already visited in an earlier pass keep their level and flags; only their
            // scope can change.
            if (!visitedNodes.contains(node)) {
                node.permitted = true;
                node.scope = resourceId;
                node.selectable = true;
                visitedNodes.add(node);
                if (node.parent == null) {
                    // A node without a parent is the root of its tree.
                    node.level = 0;
                } else if (nodes.get(0).level == -1) {
                    // levels not computed yet: count the depth, then number the chain up to the root
                    OrganizationNode ancestor = node;
                    // For a node three parents below the root, depth becomes 3, then the chain is
                    // numbered 3, 2, 1, 0 up to the root.
                    while (ancestor.parent != null) {
                        ancestor = ancestor.parent;
                        depth++;
                    }
                    OrganizationNode current = node;
                    while (current != null) {
                        current.level = depth;
                        current = current.parent;
                        depth--;
                    }
                } else {
                    // Relies on the parent's level having been set earlier in this walk.
                    node.level = node.parent.level + 1;
                }
            } else if (node.scope != 0) {
                if (resourceId == 0) {
                    node.scope = 0;
                } else if (resourceId != node.scope) {
                    node.scope = 0;
                }
            }
        }
        // The walk continues below nodes that are not permitted, so permitted descendants are
        // still reached.
        if (node.organization.getDirectChildren() != null && !node.organization.getDirectChildren().isEmpty()) {
            if (node.children == null) {
                node.children = new ArrayList<>();
            }
            for (OrganizationTable table : node.organization.getDirectChildren()) {
                if (!table.getDisabled()) {
                    OrganizationNode child = null;
                    // A node created in an earlier pass is reused, so repeated passes merge into
                    // one tree rather than duplicating children.
                    for (OrganizationNode candidate : nodes) {
                        if (candidate.organization.getId() == table.getId()) {
                            child = candidate;
                            break;
                        }
                    }
                    if (child == null) {
                        child = new OrganizationNode(this, table, node);
                        nodes.add(child);
                        node.children.add(child);
                    }
                    // Recurses with the same flat list, so every node of the tree ends up in it.
                    buildTree(nodes, child, resourceId);
                }
            }
        }
    }

    /**
     * Depth-first in preorder: a node's users come before those of its children. Scope 1 adds only
     * the current user, and only once. Scope 2 adds enabled direct staff other than the current
     * user. Any other scope adds all enabled direct staff. Only the scope 1 branch checks for an
     * existing entry.
     */
    private void collectUsers(List<UserTable> users, OrganizationNode node) {
        if (node.permitted) {
            if (node.scope == 1) {
                if (!users.contains(currentUser)) {
                    users.add(currentUser);
                }
            } else {
                for (UserTable user : node.organization.getDirectStaff()) {
                    if (!user.getDisabled()) {
                        if (node.scope == 2) {
                            if (user.getId() != currentUser.getId()) {
                                users.add(user);
                            }
                            continue;
                        }
                        users.add(user);
                    }
                }
            }
        }
        if (node.children != null && !node.children.isEmpty()) {
            for (OrganizationNode child : node.children) {
                collectUsers(users, child);
            }
        }
    }

    private void loadOrganizations() {
        // Replaced on every load, so a failure below still leaves a list for the listener check.
        rootLists = new ArrayList<>();
        try {
            currentUser = host.getCurrentUser();
            Collection<Long> organizationIds = new HashSet<>();
            // Kept in a field because buildTree checks each node against this subject.
            subject = MicroSecurityManager.getInstance().getSubject(currentUser.getId());
            // Unions the permitted organization ids across all resource ids before finding their
            // common ancestor.
            for (Integer resourceId : resourceIds) {
                MicroResource microResource = new MicroResource(resource, resourceId.intValue(), 1);
                MicroPermission permission = new MicroPermission(microResource, action);
                Collection<Long> permittedOrganizations = subject.getPermittedOrganizations(permission);
                if (permittedOrganizations != null && !permittedOrganizations.isEmpty()) {
                    organizationIds.addAll(permittedOrganizations);
                }
            }
            Collection<MicroOrganization> permittedTrees = new HashSet<>();
            // A single least common ancestor is asked for, so at most one tree is built here.
            MicroOrganization leastCommonAncestors = MicroSecurityManager.getInstance()
                    .getLeastCommonAncestors(organizationIds);
            if (leastCommonAncestors != null) {
                Log.d("org", "permittedTree:" + leastCommonAncestors.getId());
                permittedTrees.add(leastCommonAncestors);
            }
            if (!permittedTrees.isEmpty()) {
                Log.d("org", "permittedTrees:" + permittedTrees.size());
                Dao dao = host.getDatabaseHelper().getDao(OrganizationTable.class);
                for (MicroOrganization organization : permittedTrees) {
                    ArrayList<OrganizationNode> nodes = new ArrayList<>();
                    nodes.add(new OrganizationNode(this,
                            (OrganizationTable) dao.queryForId(Long.valueOf(organization.getId())), null));
                    rootLists.add(nodes);
                    // One pass per resource id, over the same nodes, so scopes from different ids
                    // can combine.
                    for (Integer resourceId : resourceIds) {
                        buildTree(nodes, nodes.get(0), resourceId.intValue());
                    }
                }
            }
            // ancestors of permitted organizations stay selectable so the tree can be navigated
            for (OrganizationNode visited : visitedNodes) {
                // Walks each permitted node's parents up to the root.
                for (OrganizationNode ancestor = visited.parent; ancestor != null; ancestor = ancestor.parent) {
                    ancestor.selectable = true;
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed; rootLists keeps whatever was added before the
            // failure.
            LoggerManager.getInstance().getErrorLogger().log(e);
            LoggerManager.getInstance().getErrorLogger().log(TAG + " load organization options fail, err=" + e.toString());
        }
        if (permissionListener != null) {
            // Runs after success or failure; the result is true when at least one tree was loaded.
            permissionListener.onPermissionChecked(!rootLists.isEmpty());
        }
    }

    public OrganizationUserSelector setup(BaseActivity host, String resource, String action,
            ArrayList<Integer> resourceIds, boolean multiSelect) {
        // Shows users and applies no preselection.
        return setup(host, resource, action, resourceIds, false, null, multiSelect);
    }

    /**
     * Order matters: views and fields are set first, then state is reset, then organizations load.
     * After that the view picks an organization itself when exactly one is selectable. It hides
     * both rows when nothing loaded. Otherwise it opens the organization row to clicks and starts
     * from the preselection's common ancestor or the root.
     */
    public OrganizationUserSelector setup(BaseActivity host, String resource, String action,
            ArrayList<Integer> resourceIds, boolean hideUsers, List<UserTable> selectedUsers, boolean multiSelect) {
        this.host = host;
        this.resource = resource;
        this.action = action;
        this.resourceIds = resourceIds;
        this.hideUsers = hideUsers;
        this.multiSelect = multiSelect;
        Log.d("org", "mResource:" + this.resource);
        Log.d("org", "mAction:" + this.action);
        // A null or empty list leaves the field as it was, which lets loadPermission pass it back.
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            if (multiSelect) {
                this.selectedUsers = selectedUsers;
            } else {
                this.selectedUsers = new ArrayList<>();
                this.selectedUsers.add(selectedUsers.get(0));
            }
        }
        if (this.hideUsers) {
            userLayout.setVisibility(View.GONE);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            if (this.multiSelect) {
                userText.setVisibility(View.VISIBLE);
                userSpinner.setVisibility(View.GONE);
                userText.setOnClickListener(new UsersClickListener(this));
            } else {
                userSpinner.setVisibility(View.VISIBLE);
                userText.setVisibility(View.GONE);
                userSpinner.setOnItemSelectedListener(new UserItemSelectedListener(this));
            }
        }
        // Reset before loading because buildTree and selectOrganization read these, and a repeated
        // setup must not reuse old nodes or flags.
        visitedNodes = new HashSet<>();
        visibleUsers = new ArrayList<>();
        checkedUsers = null;
        loadOrganizations();
        OrganizationNode single = null;
        // Rejects only the case of exactly one tree with exactly one node; if rootLists is empty,
        // the first test is already true, so get(0) is never reached.
        if (1 != rootLists.size() || 1 != rootLists.get(0).size()) {
            // look for exactly one selectable organization
            outer:
            for (List<OrganizationNode> nodes : rootLists) {
                for (OrganizationNode node : nodes) {
                    // single survives only if exactly one selectable node is found over all trees;
                    // a second one clears it and ends the search.
                    if (!node.selectable) {
                        continue;
                    }
                    if (single == null) {
                        single = node;
                        continue;
                    }
                    single = null;
                    break outer;
                }
            }
        } else {
            // A lone node is taken without checking its selectable flag.
            single = rootLists.get(0).get(0);
        }
        if (single != null) {
            OrganizationTable organization = single.organization;
            // With only one choice, the organization row is fixed and cannot be clicked.
            this.organizationText.setEnabled(false);
            this.organizationText.setOnClickListener(null);
            this.organizationText.setText(organization.getName());
            selectedOrganizationId = organization.getId();
            selectOrganization(single);
        } else if (rootLists.size() <= 1 && (1 != rootLists.size() || rootLists.get(0).size() <= 1)) {
            organizationLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
        } else {
            this.organizationText.setVisibility(View.VISIBLE);
            this.organizationText.setOnClickListener(new OrganizationClickListener(this));
            OrganizationNode initial = null;
            if (this.selectedUsers != null && !this.selectedUsers.isEmpty()) {
                HashSet<Long> ownerIds = new HashSet<>();
                for (UserTable user : this.selectedUsers) {
                    // Starts from the common ancestor of the preselected users' owner
                    // organizations.
                    ownerIds.add(user.getOwnerOrganization().getId());
                }
                MicroOrganization leastCommonAncestors = MicroSecurityManager.getInstance()
                        .getLeastCommonAncestors(ownerIds);
                for (ArrayList<OrganizationNode> nodes : rootLists) {
                    for (OrganizationNode node : nodes) {
                        if (leastCommonAncestors.getId() == node.organization.getId()) {
                            initial = node;
                            break;
                        }
                    }
                }
            } else {
                initial = null;
            }
            if (initial == null) {
                // Falls back to the first tree's root.
                initial = rootLists.get(0).get(0);
            }
            // If the chosen node is not selectable, nothing is selected and the id stays as it
            // was.
            if (initial.selectable) {
                this.organizationText.setText(initial.organization.getName());
                selectedOrganizationId = initial.organization.getId();
                selectOrganization(initial);
            }
        }
        return this;
    }

    public OrganizationUserSelector setup(BaseActivity host, String resource, String action,
            ArrayList<Integer> resourceIds, boolean hideUsers, boolean multiSelect) {
        // Same as the full setup without a preselection.
        return setup(host, resource, action, resourceIds, hideUsers, null, multiSelect);
    }

    /** Sets the selector up as setup does; the permission listener hears the check's result. */
    public OrganizationUserSelector initSelector(BaseActivity host, String resource, String action,
            ArrayList<Integer> resourceIds, boolean multiSelect) {
        return setup(host, resource, action, resourceIds, multiSelect);
    }

    /** Sets the selector up as setup does; the permission listener hears the check's result. */
    public OrganizationUserSelector checkPermission(BaseActivity host, String resource, String action,
            ArrayList<Integer> resourceIds, boolean multiSelect) {
        return setup(host, resource, action, resourceIds, multiSelect);
    }

    /**
     * Runs the permission check again with what setup was last given, so the permission listener
     * hears the result again.
     */
    public void loadPermission() {
        // Must follow a setup call, since it reuses the stored fields; resourceIds is copied into
        // a new list before being passed back.
        setup(host, resource, action, new ArrayList<>(resourceIds), hideUsers, selectedUsers, multiSelect);
    }

    /**
     * The chosen organization's id, -100 while none is chosen.
     */
    public long getSelectedOrganizationId() {
        return selectedOrganizationId;
    }

    /**
     * True only in multi-select mode with users shown when no flag is false. A null or empty array
     * counts as all selected; for example, [true, false] gives false. Single-select or hidden mode
     * always gives false.
     */
    public boolean isAllUsersSelected() {
        boolean allSelected = false;
        if (!hideUsers && multiSelect) {
            boolean[] checked = this.checkedUsers != null ? this.checkedUsers : new boolean[0];
            for (boolean isChecked : checked) {
                if (!isChecked) {
                    return allSelected;
                }
            }
            allSelected = true;
        }
        return allSelected;
    }

    /**
     * Returns null when users are hidden. In multi-select mode it returns the ids of the checked
     * entries. In single-select mode a lone user's id is returned regardless of the spinner.
     * Otherwise spinner position p from 1 to the user count maps to visibleUsers entry p-1, so
     * items [prompt, A, B] at position 2 give B, and the prompt gives an empty list.
     */
    public ArrayList<Long> getSelectedUsersId() {
        ArrayList<Long> ids;
        if (hideUsers) {
            ids = null;
        } else {
            ids = new ArrayList<>();
            if (multiSelect) {
                if (checkedUsers != null) {
                    for (int i = 0; i < checkedUsers.length; i++) {
                        // The size check skips flags that have no matching visible user.
                        if (checkedUsers[i] && visibleUsers.size() > i) {
                            ids.add(Long.valueOf(visibleUsers.get(i).getId()));
                        }
                    }
                }
            } else if (visibleUsers != null) {
                if (1 == visibleUsers.size()) {
                    ids.add(Long.valueOf(visibleUsers.get(0).getId()));
                } else if (userSpinner.getSelectedItemPosition() >= 1
                        && userSpinner.getSelectedItemPosition() <= visibleUsers.size()
                        && visibleUsers.size() > userSpinner.getSelectedItemPosition() - 1) {
                    ids.add(Long.valueOf(visibleUsers.get(userSpinner.getSelectedItemPosition() - 1).getId()));
                }
            }
        }
        return ids;
    }

    @Override
    protected void onFinishInflate() {
        // setup dereferences these views, which the constructor also binds.
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        // These ids must exist in the inflated layout; the casts fail if a view has a different
        // type.
        organizationLayout = (LinearLayout) findViewById(R.id.llSelOrganization);
        userLayout = (LinearLayout) findViewById(R.id.llSelUser);
        organizationText = (TextView) findViewById(R.id.tvSelOrganization);
        userSpinner = (SpinnerDialog) findViewById(R.id.spSelUser);
        userText = (TextView) findViewById(R.id.tvSelUser);
    }

    public void setOnOrganizationSelectedListener(OnIdChangeListener listener) {
        // Replaces any earlier listener; it fires from selectOrganization with the chosen
        // organization's id.
        this.organizationListener = listener;
    }

    public void setOnPermissionCheckDoneListener(OnCheckedChangeListener listener) {
        // Set this before setup, since the permission result is reported while setup loads
        // organizations.
        this.permissionListener = listener;
    }

    public void setOnUsersSelectedListener(OnUsersSelectedListener listener) {
        // Replaces any earlier listener.
        this.usersListener = listener;
    }

}
