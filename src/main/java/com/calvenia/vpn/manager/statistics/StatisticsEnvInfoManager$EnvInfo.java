/*
 * Bean holding a channel code and a platform string. @Keep stops code shrinking from removing or
 * renaming its members, so they stay reachable by name.
 */
package com.calvenia.vpn.manager.statistics;

import androidx.annotation.Keep;

@Keep
public class StatisticsEnvInfoManager$EnvInfo {
   private String channelCode;
   private String platform;

   public String getChannelCode() {
      return this.channelCode;
   }

   public String getPlatform() {
      return this.platform;
   }

   public void setChannelCode(String channelCode) {
      this.channelCode = channelCode;
   }

   public void setPlatform(String platform) {
      this.platform = platform;
   }
}
