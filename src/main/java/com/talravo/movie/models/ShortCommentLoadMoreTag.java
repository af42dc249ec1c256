package com.talravo.movie.models;

//加载更多标识
public class ShortCommentLoadMoreTag {
}
