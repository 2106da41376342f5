package com.daltedex.permission;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityNodeInfo;

import com.daltedex.base.tplog.TLog;
import com.daltedex.permission.handler.ConfigHandler;
import com.daltedex.permission.utils.PrefUtil;

/**
 * Accessibility helpers of the automatic guides.
 */
public class PermissionGuideUtil {
    private static final String TAG = "PermissionGuideUtil";

    /**
     * Logs the node tree of the active window.
     */
    public static void dumpNode(AccessibilityService service) {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root != null) {
            dumpNode(root, "");
        }
    }

    private static void dumpNode(AccessibilityNodeInfo node, String indent) {
        TLog.i(TAG, indent + node.getClassName() + " text=" + node.getText() + " checked=" + node.isChecked());
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                dumpNode(child, indent + "  ");
            }
        }
    }

    /**
     * Finds this app's entry by its name in the active window, turns the entry's switch on,
     * records "done_setted_" + key and goes back.
     */
    public static void turnOnAppSwitch(AccessibilityService service, String key) {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        AccessibilityNodeInfo name = root == null ? null : find(root, ConfigHandler.getInstance().getAppName());
        // The entry's row is the nearest ancestor of the name that holds a switch.
        for (AccessibilityNodeInfo row = name; row != null; row = row.getParent()) {
            AccessibilityNodeInfo switchNode = find(row, null);
            if (switchNode != null) {
                if (!switchNode.isChecked()) {
                    click(switchNode);
                }
                PrefUtil.setKey("done_setted_" + key, true);
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                return;
            }
        }
    }

    /**
     * The first node of the tree, depth first, whose text holds the given text; for null text,
     * the first switch.
     */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String text) {
        if (text == null ? node.isCheckable() : node.getText() != null && node.getText().toString().contains(text)) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            AccessibilityNodeInfo found = child == null ? null : find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the node, or its nearest clickable ancestor when it takes no clicks itself.
     */
    private static void click(AccessibilityNodeInfo node) {
        for (AccessibilityNodeInfo n = node; n != null; n = n.getParent()) {
            if (n.isClickable()) {
                n.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                return;
            }
        }
    }
}
