/*
 * Groups a list of channel items with a duration and two UI flags: selected, behind accessors, and
 * expanded, public. ChannelItem holds each channel's text fields, including its pay and time
 * limits, as strings.
 */
package com.zalnolix.sdk.vo;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroup {
	public long duration;
	
	private boolean selected = false;
	public boolean expanded = false;
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public List<ChannelItem> items = new ArrayList<ChannelItem>();
	
	public static class ChannelItem {
		public String logo;
		public String name;
		public String channelId;
		public String code;
		public String remark;
		public String age;
		public String monthPayLimit;
		public String oncePayLimit;
		public String timeLimit;
		public String timeRange;
	}
}
