/*
 * Puts a video in a HashSet, resolves its artwork against a base URL, and checks that the set
 * still finds the video, so hashing must rest on the id alone.
 */
package com.app.base.entity;

import static org.junit.Assert.assertTrue;

import com.app.data.model.AppVideoModel;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** Entities are equal by id, so hashed collections find them whatever their name or picture. */
public class BaseEntityTest {
    @Test
    public void entityIsFoundByIdAfterItsArtworkIsResolved() {
        AppVideoModel video = new AppVideoModel(5);
        video.setImg("poster.jpg");
        Set<AppVideoModel> seen = new HashSet<>();
        seen.add(video);
        video.getArtWork("https://tv.example.com/");
        assertTrue(seen.contains(video));
    }
}
