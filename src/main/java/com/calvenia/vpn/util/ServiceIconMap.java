/*
 * Holds a fixed table from service keys to drawable ids, filled once in the static initializer. A
 * helper files server nodes into a two-level map: group id, then filter id, to node lists. Looking
 * up an unlisted key in the table returns null from the HashMap.
 */
package com.calvenia.vpn.util;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.vpn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ServiceIconMap {
	public static final HashMap<String, Integer> serviceIconIds = new HashMap<>();
	
	static {
		serviceIconIds.put("chatgpt", R.drawable.chatgpt);
		serviceIconIds.put("tiktok", R.drawable.tiktok);
		serviceIconIds.put("tving", R.drawable.tving);
		serviceIconIds.put("netflix", R.drawable.netflix);
		serviceIconIds.put("netflix_origin", R.drawable.netflix_origin);
		serviceIconIds.put("dmm", R.drawable.dmm);
		serviceIconIds.put("niconico", R.drawable.niconico);
		serviceIconIds.put("bilibili_gang_ao_tai", R.drawable.bilibili_gang_ao_tai);
		serviceIconIds.put("dong_hua_feng", R.drawable.dong_hua_feng);
		serviceIconIds.put("bbc", R.drawable.bbc);
		serviceIconIds.put("tvb", R.drawable.tvb);
		serviceIconIds.put("hulu", R.drawable.hulu);
		serviceIconIds.put("disney_plus", R.drawable.disney_plus);
		serviceIconIds.put("line_tv", R.drawable.line_tv);
		serviceIconIds.put("telasa", R.drawable.telasa);
		serviceIconIds.put("tver", R.drawable.tver);
		serviceIconIds.put("dazn", R.drawable.dazn);
		serviceIconIds.put("we_tv", R.drawable.we_tv);
		serviceIconIds.put("twitch", R.drawable.twitch);
		serviceIconIds.put("paravi", R.drawable.paravi);
		serviceIconIds.put("u_next", R.drawable.u_next);
		serviceIconIds.put("wowow", R.drawable.wowow);
		serviceIconIds.put("abema_tv", R.drawable.abema_tv);
		serviceIconIds.put("rakuten_tv", R.drawable.rakuten_tv);
		serviceIconIds.put("afreeca_tv", R.drawable.afreeca_tv);
		serviceIconIds.put("prime_video", R.drawable.prime_video);
		serviceIconIds.put("pornhub", R.drawable.pornhub);
	}
	
	// Files the node under groupId: always in filter 1 (all nodes), plus in each of its other filters.
	public static void addNodeToGroups(
		ServersBean.NodeBean node,
		long groupId,
		HashMap<Long, HashMap<Long, List<ServersBean.NodeBean>>> data
	) {
		// The inner map is created on first use, so later lookups by group id always find one.
		var grouped = data.get(groupId);
		if (grouped == null) {
			grouped = new HashMap<>();
			data.put(groupId, grouped);
		}
		
		// Every node passed in lands in filter 1 before its own filters are read. A node with no
		// filters or a null list stays only there.
		var allNodes = grouped.get(1L);
		if (allNodes == null) {
			allNodes = new ArrayList<>();
			grouped.put(1L, allNodes);
		}
		allNodes.add(node);
		
		var filters = node.getFilters();
		if (filters == null || filters.isEmpty()) {
			return;
		}
		
		for (var filter : filters) {
			// Skipping 1 stops the node from being added to that list twice. Other repeated ids
			// are not skipped, so filters [1, 4, 4] in group 7 put the node once in data[7][1] and
			// twice in data[7][4].
			if (filter == 1L) {
				continue;
			}
			var filterNodes = grouped.get(filter);
			if (filterNodes == null) {
				filterNodes = new ArrayList<>();
				grouped.put(filter, filterNodes);
			}
			filterNodes.add(node);
		}
	}
}
