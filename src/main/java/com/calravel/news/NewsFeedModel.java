package com.calravel.news;

import com.calravel.rbm.data.Segment;

import java.util.List;

/**
 * A news feed as the news screens show it: its title, where it is read from, and the items read
 * (null while not read or when the feed has no address).
 */
public class NewsFeedModel {
    public String title;
    public String url;
    public List<Segment> segments;
}
