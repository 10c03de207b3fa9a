package com.lt.plugin.alibc;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The taoke (affiliate) params of one call.
 */
public class TaokeParams implements Serializable {
    public String pid;
    public String unionId;
    public String subPid;
    public String adzoneid;
    public HashMap<String, String> extraParams;
}
