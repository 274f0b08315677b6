/*
 * Makes the theme check boxes act as a single-choice group: the clicked box is checked and its
 * index becomes the theme, and every other box is unchecked. themeIds supplies only the loop
 * length. A click from a view outside those boxes unchecks all of them without changing the theme.
 */
package com.welvevik.discolights;

import android.view.View;
import android.widget.CheckBox;

final class ThemeClickListener implements View.OnClickListener
{
    private DiscoLightsActivity activity;
    private int[] themeIds;
    private CheckBox[] checkBoxes;
    
    ThemeClickListener(DiscoLightsActivity activity, int ids[], CheckBox boxes[])
    {
        this.activity = activity;
        this.themeIds = ids;
        this.checkBoxes = boxes;
    }
    
    public final void onClick(View v)
    {
        // checkBoxes must be at least as long as themeIds; the i-th box selects theme i.
        for (int i = 0; i<themeIds.length; i++)
        {
            if (v == checkBoxes[i]) 
            {
                ColorPanel.setTheme(i);
                checkBoxes[i].setChecked(true);     
            }
            else
            {
                checkBoxes[i].setChecked(false);
            }
        }
    }
}
