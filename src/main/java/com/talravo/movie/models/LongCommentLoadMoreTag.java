package com.talravo.movie.models;

//加载更多
public class LongCommentLoadMoreTag {
}
