/*
 * Parses a payment order from JSON, reading each top-level key only when isNull reports it present
 * and non-null. The payChannels array is turned into PayChannel objects, each parsed by its own
 * parseJson and then kept or dropped by its channelId. Of the order-level values, only that list
 * is stored on the object.
 */
package com.zalnolix.sdk.vo;

import com.zalnolix.sdk.net.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayOrder extends JsonModel {
	/**
	 * Never cleared by parseJson, so parsing twice into one order appends the channels again.
	 */
	public List<PayChannel> payChannels = new ArrayList<PayChannel>();
	public static class PayChannel extends JsonModel {
		/**
		 * Stays 0 when payChannelId is null or absent, and such a channel passes the filter in
		 * PayOrder.parseJson.
		 */
		public int channelId;
		@Override
		public void parseJson(JSONObject json) {
			// An exception is printed and ends parsing of this channel; PayOrder.parseJson still
			// filters and adds it with whatever channelId had been set.
			try {
				if (!json.isNull("name")) {
					this.getString(json, "name");
				}

				if (!json.isNull("payChannelId")) {
					this.channelId = this.getInt(json, "payChannelId");
				}

				if (!json.isNull("type")) {
					this.getInt(json, "type");
				}

				if (!json.isNull("cardTypes")) {
					this.getString(json, "cardTypes");
				}

				if (!json.isNull("cardDenomination")) {
					this.getInt(json, "cardDenomination");
				}

				if (!json.isNull("logo")) {
					this.getString(json, "logo");
				}
				if (!json.isNull("point")) {
					this.getInt(json, "point");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void parseJson(JSONObject json) {
		try {
			if (!json.isNull("appName")) {
				this.getString(json, "appName");
			}

			if (!json.isNull("appId")) {
				this.getString(json, "appId");
			}

			if (!json.isNull("orderId")) {
				this.getString(json, "orderId");
			}

			if (!json.isNull("amount")) {
				this.getString(json, "amount");
			}

			if (!json.isNull("payChannelId")) {
				this.getInt(json, "payChannelId");
			}

			if (!json.isNull("smsInstruction")) {
				this.getString(json, "smsInstruction");
			}
			if (!json.isNull("smsPhone")) {
				this.getString(json, "smsPhone");
			}
			if (!json.isNull("transId")) {
				this.getString(json, "transId");
			}
			if (!json.isNull("payMode")) {
				this.getInt(json, "payMode");
			}
			if (!json.isNull("point")) {
				this.getInt(json, "point");
			}
			if (!json.isNull("resultCode")) {
				this.getString(json, "resultCode");
			}

			if (!json.isNull("resultDesc")) {
				this.getString(json, "resultDesc");
			}
			if (!json.isNull("payChannels")) {
				JSONArray payChannelsArray = json.getJSONArray("payChannels");
				// Example: channel ids 1, 3 and 5 leave a list holding 1 and 5; a throw partway
				// through keeps the channels already added.
				for (int i = 0; i < payChannelsArray.length(); i++) {
					JSONObject payChannelJson = payChannelsArray.getJSONObject(i);
					PayChannel payChannel = new PayChannel();
					payChannel.parseJson(payChannelJson);
					// Channels 3 and 4 are left out of the list
					if (payChannel.channelId != 3 && payChannel.channelId != 4) { 
						payChannels.add(payChannel);
					}
				}
			}
			if (!json.isNull("smsBilingId")) {
				this.getString(json, "smsBilingId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
}
