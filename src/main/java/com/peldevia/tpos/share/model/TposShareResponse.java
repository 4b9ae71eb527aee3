package com.peldevia.tpos.share.model;

import com.peldevia.tpos.base.BaseResponse;

/**
 * The result of a finished share.
 */
public class TposShareResponse extends BaseResponse {
}
