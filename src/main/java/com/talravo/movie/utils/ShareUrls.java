package com.talravo.movie.utils;

/**
 * Share page addresses. h5ShareUrl takes movieId, uid, commentId and nickName; it is the film's share page
 * (ApiEndpoints.getMovieShareUrl) with the comment added, as CommentShareActivity builds it.
 */
public class ShareUrls {
    public static final String h5ShareUrl = "http://h5.example/movie2/moviedeails/%s?fm=share&td_channelid=share&uid=%s&commentid=%s&nickname=%s";
}
