/*
 * Handles taps on drawer children. In group 3, the settings group, a tap opens SettingsActivity at
 * the screen chosen by the child. Any other group switches the main activity to that group and
 * pager page. In both cases the drawer closes and the click is reported as handled.
 */
package com.evridex.orbtrack;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

final class MainDrawerChildClickListener implements ExpandableListView.OnChildClickListener {



    MainDrawerChildClickListener(MainActivity activity) {

        this.activity = activity;
    }




    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

        boolean isSettings = groupPosition == 3;

        if(isSettings) {

            // Children past position 3 leave the start screen empty.
            String startScreen = "";
            switch(childPosition) {
                case 0:
                    startScreen = "display";
                    break;

                case 1:
                    startScreen = "locations";
                    break;

                case 2:
                    startScreen = "notifications";
                    break;

                case 3:
                    startScreen = "updates";
                    break;

                default:
                    break;
            }

            Intent intent = new Intent(this.activity, SettingsActivity.class);
            intent.putExtra("startScreen", startScreen);
            AppUtils.launch(this.activity.mainLauncher, intent, (byte) 21);
        }
        else {

            MainActivity.setGroupAndPage(this.activity, groupPosition, false);
            MainActivity.setPagerItem(this.activity, childPosition);
        }

        this.activity.drawer.closeDrawers();

        // After settings are opened, their group is collapsed and remembered as the default group,
        // which is always 3 here.
        if(isSettings && this.activity.drawerList != null) {
            this.activity.drawerList.collapseGroup(groupPosition);
            MainActivity.defaultGroup = groupPosition;
        }

        return true;
    }




    final MainActivity activity;
}
