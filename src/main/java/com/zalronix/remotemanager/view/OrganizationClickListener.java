package com.zalronix.remotemanager.view;

import android.content.DialogInterface;
import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;

import java.util.ArrayList;

/**
 * Lists the selector's selectable organizations in tree order, indented by level, and makes the
 * picked one the selected organization.
 */
final class OrganizationClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final OrganizationUserSelector selector;
    private final ArrayList<OrganizationNode> choices = new ArrayList<>();

    OrganizationClickListener(OrganizationUserSelector selector) {
        this.selector = selector;
    }

    private void addSelectable(OrganizationNode node) {
        if (node.selectable) {
            choices.add(node);
        }
        if (node.children != null) {
            for (OrganizationNode child : node.children) {
                addSelectable(child);
            }
        }
    }

    @Override
    public void onClick(View v) {
        choices.clear();
        for (ArrayList<OrganizationNode> nodes : selector.rootLists) {
            addSelectable(nodes.get(0));
        }
        String[] names = new String[choices.size()];
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            OrganizationNode node = choices.get(i);
            StringBuilder name = new StringBuilder();
            for (int k = 0; k < node.level; k++) {
                name.append("\u3000");
            }
            names[i] = name.append(node.organization.getName()).toString();
            if (node.organization.getId() == selector.selectedOrganizationId) {
                checked = i;
            }
        }
        new DialogBuilder(selector.getContext()).setTitle(R.string.select_organization)
                .setSingleChoiceItems(names, checked, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        OrganizationNode node = choices.get(which);
        selector.organizationText.setText(node.organization.getName());
        selector.selectedOrganizationId = node.organization.getId();
        selector.selectOrganization(node);
    }
}
