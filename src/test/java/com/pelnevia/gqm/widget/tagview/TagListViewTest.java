/*
 * Robolectric test that TagListView makes one child for each TagItem given to setTags. Clicking a
 * child must pass the listener that tag view and the very TagItem it was built from.
 */
package com.pelnevia.gqm.widget.tagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagListViewTest {

	@Test
	public void tapOnATagDeliversItsItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TagListView tagList = new TagListView(activity);
		List<TagItem> tags = new ArrayList<TagItem>();
		for (String title : new String[] { "A shop", "B shop" }) {
			TagItem item = new TagItem();
			item.setTitle(title);
			item.setData(title + " data");
			tags.add(item);
		}
		final List<Object> clicked = new ArrayList<Object>();
		tagList.setOnTagClickListener(new TagViewListener() {
			public void onTagClick(TagView tag, TagItem item) {
				// Records both the view's text and the item, so the assertions can check which tag
				// was clicked and what it carried.
				clicked.add(tag.getText());
				clicked.add(item);
			}
		});
		tagList.setTags(tags);
		assertEquals(2, tagList.getChildCount());
		// Child 1 is expected to be "B shop", so children follow the list order.
		tagList.getChildAt(1).performClick();
		assertEquals("B shop", clicked.get(0).toString());
		// assertSame checks that the listener gets the original item, not an equal copy.
		assertSame(tags.get(1), clicked.get(1));
		assertEquals("B shop data", ((TagItem) clicked.get(1)).getData());
	}
}
