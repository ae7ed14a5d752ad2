/*
 * Returns a list of TopicPartitions chosen from the given list with the topology context at hand,
 * and is Serializable.
 */
package com.jd.bdp.jrcjdq3;

import backtype.storm.task.TopologyContext;

import java.io.Serializable;
import java.util.List;

import org.apache.kafka.common.TopicPartition;

public interface ManualPartitioner extends Serializable{
    List<TopicPartition> partition(List<TopicPartition> topicPartitions, TopologyContext context);
}
