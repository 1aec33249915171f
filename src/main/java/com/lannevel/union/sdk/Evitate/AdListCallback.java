package com.lannevel.union.sdk.Evitate;

import com.lannevel.union.sdk.Preominate.UnionRetryTaskResult;

import java.util.List;

/**
 * 广告拉取回调
 */
public interface AdListCallback {

    /**
     * Success delivers the loaded ads as a list of UnionRetryTaskResult.
     */
    void onSuccess(List<UnionRetryTaskResult> adList);
    void onError(int code, String msg);

}
