/*
 * Callback for one request, given its HTTP status and parsed reply.
 */
package com.oblatia.youbao.utils.http;

import com.oblatia.youbao.datamodel.ResultModel;

public interface HttpUtilInterface {
    void success(int statusCode, ResultModel resultModel);

    void failure(int statusCode, ResultModel resultModel);
}
